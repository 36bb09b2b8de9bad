/*
 * Shares one relay of running operations between the service that publishes it and the screens
 * that read it.
 */
package download2;

import com.jakewharton.rxrelay3.BehaviorRelay;

import java.util.Collections;
import java.util.Set;

/**
 * Holds the set of running DownloadOperations. The download service publishes a new set whenever
 * a worker starts, stops, completes or fails; subscribers get the latest set first.
 */
public final class ProgressHolder {
    /**
     * Starts with an empty set, so a subscriber gets a value at once, before any download runs. A
     * relay never carries errors or completion.
     */
    private final BehaviorRelay<Set<DownloadOperation>> subject = BehaviorRelay.createDefault(Collections.emptySet());

    public final BehaviorRelay<Set<DownloadOperation>> getSubject() {
        return this.subject;
    }
}
