/*
 * Holds the add-item flow as a LiveData of QueryState and does the work behind each step.
 * openDialog picks the first state: it either queries a pending URL or shows InputUrl, prefilled
 * from the clipboard when possible. startQuery runs the URL query on an IO thread and sets
 * QueryUrl on subscription, then SaveItem or QueryError from the result. saveItem builds a
 * QueueItem, appends and schedules it, records stats, posts AddItemEvent and sets Idle, which
 * closes the dialog. The fragment supplies the clipboard reader on attach and clears it on detach.
 */
package app.additem;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.diagnostics.ClipboardReader;
import app.diagnostics.Diagnostics;
import app.download2.DownloadUrl;
import app.download2.DownloadUrlKt;
import app.download2.QueueItem;
import app.intent.AppModule;
import app.lifecycle.LoggingViewModel;
import logging.Logger;
import app.queue2.QueueRepository;
import app.rx.RxSchedulersKt;

import util.RxUtils;
import app.scheduler.DownloadScheduler;
import app.ui.ResourceResolver;

import com.hwkrbbt.downloadall.R;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import kotlin.jvm.functions.Function1;

import download.FileNameKt;
import download.UrlQueryClient;
import download.UrlQueryResult;

import download3.FailureReasons;

import feedback.FeedbackStats;

import org.greenrobot.eventbus.EventBus;

import kotlin.text.StringsKt;

import kotlin.Unit;

import java.io.File;

public final class AddItemViewModel extends LoggingViewModel {
    private final EventBus eventBus;
    private final QueueRepository repository;
    private final DownloadScheduler scheduler;
    private final FeedbackStats feedbackStats;
    private final ResourceResolver resources;
    /**
     * Null before onAttach and after onDetach; openDialog then prefills nothing.
     */
    private ClipboardReader clipboardReader;
    /**
     * Starts with no value; only this class writes it, while the fragment sees it through the
     * read-only state.
     */
    private final MutableLiveData mutableState;
    private final LiveData state;

    public AddItemViewModel() {
        AppModule module = AppModule.INSTANCE;
        this.repository = module.provideQueueRepository();
        this.scheduler = module.provideDownloadScheduler();
        this.resources = module.provideResourceResolver();
        this.eventBus = module.getEventBus();
        this.feedbackStats = module.provideFeedbackStats();
        this.mutableState = new MutableLiveData();
        this.state = this.mutableState;
    }

    /**
     * Checks the host of the result URL rather than the typed one. For example, host m.youtube.com
     * ends with youtube.com, so it becomes a QueryError with the forbidden message; any other host
     * gets SaveItem with the queried filename and content length.
     */
    private static final Unit onQueryResult(AddItemViewModel viewModel, UrlQueryResult result) {
        if (viewModel.isYoutubeUrl(result.getUrl())) {
            Diagnostics.INSTANCE.logBreadcrumb("addItem.query", "Forbidden result: " + result.getUrl());
            viewModel.mutableState.setValue(new QueryState.QueryError(viewModel.resources.resolveString(R.string.addItemDialog_queryError_forbidden)));
        } else {
            Diagnostics.INSTANCE.logBreadcrumb("addItem.query", "Allowed result: " + result.getUrl());
            viewModel.mutableState.setValue(new QueryState.SaveItem(
                    result.getUrl(),
                    result.getFilename(),
                    result.getContentLength()
            ));
        }
        return Unit.INSTANCE;
    }

    private static void deliverNext(Function1 callback, Object object) {
        callback.invoke(object);
    }

    /**
     * Converts the throwable into a user-facing message through FailureReasons, shows it as
     * QueryError and counts an add failure.
     */
    private static final Unit onQueryFailed(AddItemViewModel viewModel, Throwable throwable) {
        Logger.INSTANCE.error("Query URL failed", throwable);
        MutableLiveData state = viewModel.mutableState;
        String error = FailureReasons.toFailureMessage(throwable, viewModel.resources);
        state.setValue(new QueryState.QueryError(error));
        viewModel.feedbackStats.recordAddFailure();
        return Unit.INSTANCE;
    }

    private static void deliverError(Function1 callback, Object object) {
        callback.invoke(object);
    }

    /**
     * Receives the subscription handle from doOnSubscribe and moves to QueryUrl, so the dialog shows the
     * in-progress step.
     */
    private static final Unit onQueryStarted(AddItemViewModel viewModel, DownloadUrl url, Disposable disposable) {
        viewModel.mutableState.setValue(new QueryState.QueryUrl(url));
        return Unit.INSTANCE;
    }

    private static void deliverSubscribed(Function1 callback, Object object) {
        callback.invoke(object);
    }

    public final void setClipboardReader(ClipboardReader clipboardReader) {
        this.clipboardReader = clipboardReader;
    }

    public final boolean isFilenameValid(String filename) {
        return FileNameKt.isValidName(filename);
    }

    public final boolean isUrlValid(String urlString) {
        return DownloadUrlKt.toDownloadUrl(urlString) != null;
    }

    public final LiveData getState() {
        return this.state;
    }

    /**
     * Null or unparsable input is ignored, and the state stays InputUrl.
     */
    public final void queryUrl(String urlString) {
        Diagnostics.INSTANCE.logBreadcrumb("addItem.query", "Query: " + urlString);
        if (urlString != null) {
            DownloadUrl url = DownloadUrlKt.toDownloadUrl(urlString);
            if (url != null) {
                this.startQuery(url);
            }
        }
    }

    /**
     * Acts only in the SaveItem state. The URL and size come from that state and the filename from
     * the user. A null or invalid filename returns without changing anything.
     */
    public final void saveItem(String filename) {
        Object value = this.state.getValue();
        QueryState.SaveItem state = value instanceof QueryState.SaveItem ? (QueryState.SaveItem) value : null;
        if (state == null) return;
        if (filename == null || !FileNameKt.isValidName(filename)) return;

        File destinationFile = new File("");
        File tempFile = new File("");
        // The last two arguments are the default-argument mask and its marker.
        QueueItem item = new QueueItem(0L, state.getUrl(), filename, state.getSize(), 0L, null, false, 0.0, tempFile,
                destinationFile, null, null, null, null, null, 31985, null);
        Diagnostics.INSTANCE.logBreadcrumb("addItem", "Add Item " + item);
        this.repository.appendItem(item);
        this.scheduler.schedule();
        // Idle makes the fragment dismiss the dialog.
        this.mutableState.setValue(QueryState.Idle.INSTANCE);
        this.feedbackStats.recordAddSuccess();
        this.eventBus.post(new AddItemEvent(item));
    }

    /**
     * shouldOpen is false after recreation, which keeps the restored state. A pending URL takes
     * priority over the clipboard.
     */
    public final void openDialog(boolean shouldOpen, DownloadUrl pendingUrl) {
        if (!shouldOpen) return;
        if (pendingUrl != null) {
            Diagnostics.INSTANCE.logBreadcrumb("addItem", "Open modal for query: " + pendingUrl);
            this.startQuery(pendingUrl);
            return;
        }
        DownloadUrl clipUrl = this.clipboardReader != null ? this.clipboardReader.getClipboardUrl() : null;
        Diagnostics.INSTANCE.logBreadcrumb("addItem", "Open modal for paste: " + clipUrl);
        this.mutableState.setValue(new QueryState.InputUrl(clipUrl));
    }

    private final boolean isYoutubeUrl(DownloadUrl url) {
        // A host-suffix check with ignoreCase false, so the match is case-sensitive.
        return StringsKt.endsWith(url.getHost(), "youtube.com", false) || StringsKt.endsWith(url.getHost(), "youtu.be", false);
    }

    /**
     * doOnSubscribe sits downstream of subscribeOnIo, so onQueryStarted runs on the subscribing
     * thread, and results arrive on main through observeOnMain. Both run where setValue is
     * allowed. The subscription is kept in the view model's CompositeDisposable.
     */
    private final void startQuery(DownloadUrl url) {
        io.reactivex.rxjava3.disposables.CompositeDisposable disposables = this.getDisposables();
        Single query = RxUtils.observeOnMain(RxSchedulersKt.subscribeOnIo(new UrlQueryClient().query(url)));
        Function1 onSubscribe = o1 -> AddItemViewModel.onQueryStarted(this, url, (Disposable) o1);
        Single startingQuery = query.doOnSubscribe(el -> AddItemViewModel.deliverSubscribed(onSubscribe, el));
        Function1 onResult = o1 -> AddItemViewModel.onQueryResult(this, (UrlQueryResult) o1);
        Consumer consumer = el -> AddItemViewModel.deliverNext(onResult, el);
        Function1 onError = o1 -> AddItemViewModel.onQueryFailed(this, (Throwable) o1);
        Disposable subscription = startingQuery.subscribe(consumer, el -> AddItemViewModel.deliverError(onError, el));
        io.reactivex.rxjava3.kotlin.DisposableKt.plusAssign(disposables, subscription);
    }
}
