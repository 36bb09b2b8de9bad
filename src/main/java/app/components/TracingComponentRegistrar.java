/*
 * Wraps each component from a registrar so that components with a name run their factory inside a
 * Trace section named after them. Unnamed components are passed through unchanged, and the
 * returned list keeps the registrar's order.
 */
package app.components;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

import dispatch.Component;
import dispatch.ComponentInterceptor;

public class TracingComponentRegistrar implements ComponentInterceptor {
    @Override
    public List<Component<?>> getComponents(ComponentRegistrar registrar) {
        List<Component<?>> out = new ArrayList<>();
        // The double cast turns the registrar's list into a list of Component without a
        // compile-time type check.
        for (final Component<?> component : (List<Component<?>>) (List<?>) registrar.getComponents()) {
            Component<?> traced = component;
            String name = component.getName();
            if (name != null) {
                // Wrap named components so their creation is traced under the component name
                traced = component.wrap((container) -> {
                    // The finally block closes the section even if the factory throws, so sections
                    // stay balanced.
                    try {
                        Trace.beginSection(name);
                        return component.getFactory().create(container);
                    } finally {
                        Trace.endSection();
                    }
                });
            }
            out.add(traced);
        }
        return out;
    }
}
