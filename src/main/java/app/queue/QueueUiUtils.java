/*
 * Queue UI helpers. The first shows an error through the messenger with the failure reason's text.
 * It pairs that text with the item's display name plus a suffix chosen by the retry policy that
 * ErrorMapper derives from the same reason. The second wraps each queue item, in order, in a
 * QueueItemViewModel sharing one formatter and resolver.
 */
package app.queue;

import java.util.ArrayList;
import java.util.List;

import app.download.worker.ErrorMapper;

import app.download2.QueueItem;

import app.ui.ErrorReasonKt;
import app.ui.FeedbackMessenger;
import app.ui.ResourceResolver;

import app.util.TextFormatter;

import download3.ItemFailedEvent;

import kotlin.jvm.internal.Intrinsics;

import kotlin.NoWhenBranchMatchedException;

public abstract class QueueUiUtils {
    public static final void publishEventStatus(FeedbackMessenger messenger, ItemFailedEvent event, ResourceResolver resolver) {
        Intrinsics.checkNotNullParameter(messenger, "<this>");
        Intrinsics.checkNotNullParameter(event, "event");
        Intrinsics.checkNotNullParameter(resolver, "resolver");

        String message = ErrorReasonKt.reasonTextFor(event.getReason(), resolver);

        // RemoveToHistory and StopQueue share the "failed" suffix; any policy value without a case
        // throws NoWhenBranchMatchedException.
        switch (ErrorMapper.toRetryPolicy(event.getReason())) {
            case RetryLater:
                messenger.showError(message, event.getItem().getDisplayName() + " interrupted");
                break;

            case ResetAndRetry:
                messenger.showError(message, event.getItem().getDisplayName() + " restarted");
                break;

            case RemoveToHistory:
                messenger.showError(message, event.getItem().getDisplayName() + " failed");
                break;

            case StopQueue:
                messenger.showError(message, event.getItem().getDisplayName() + " failed");
                break;

            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    public static final List mapToViewModels(List list, TextFormatter formatter, ResourceResolver resolver) {
        Intrinsics.checkNotNullParameter(list, "<this>");
        Intrinsics.checkNotNullParameter(formatter, "formatter");
        Intrinsics.checkNotNullParameter(resolver, "resolver");

        // Presized to the input size so adding every item needs no regrowth.
        ArrayList result = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(list, 10));

        for (Object item : list) {
            QueueItem queueItem = (QueueItem) item;
            result.add(new QueueItemViewModel(queueItem, formatter, resolver));
        }

        return result;
    }
}
