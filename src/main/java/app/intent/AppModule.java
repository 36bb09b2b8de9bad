/*
 * Holds the app's shared services as Kotlin Lazy values. Each factory runs on the first getValue,
 * and its result is reused after that; the provide and get methods are the public entry points.
 * Factories reach back through INSTANCE, so the first repository request builds the Room database.
 * The first DownloadManager request also builds a QueueRepository, the database and the shared
 * ProgressHolder. setAppContext has to run before any path that ends in getAppContext, or that
 * call throws. Objects built fresh on each call still share the lazily held database, context or
 * feedback store.
 */
package app.intent;

import android.content.Context;

import app.history2.MigrationUtils;
import app.notify.DownloadNotifier;
import app.queue2.ClearableItemRepository;
import app.queue2.QueueRepository;
import app.ui.ResourceResolver;
import app.util.TextFormatter;

import download2.DownloadManager;
import download2.ProgressHolder;

import com.gardato.dstorm.storage.room.AppDatabase;

import androidx.room.Room;

import feedback.FeedbackStats;
import feedback.FeedbackStore;
import feedback.PreferencesFeedbackStore;

import kotlin.jvm.internal.Intrinsics;

import app.scheduler.DownloadScheduler;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.greenrobot.eventbus.EventBus;

// Lazily created application-wide singletons.
public final class AppModule {

    /**
     * Single instance that the static factories call back into; the Lazy fields below only read it
     * when they are first evaluated, which is after class initialization has assigned it.
     */
    public static final AppModule INSTANCE = new AppModule();

    /**
     * LazyKt.lazy uses synchronized initialization, so a factory runs once even when the first
     * accesses are concurrent; if the factory throws, for example because no context is set yet,
     * nothing is cached and the next call runs it again.
     */
    private static final Lazy databaseLazy = LazyKt.lazy(AppModule::createDatabase);
    private static final Lazy downloadSchedulerLazy = LazyKt.lazy(AppModule::createDownloadScheduler);
    private static final Lazy progressHolderLazy = LazyKt.lazy(AppModule::createProgressHolder);
    private static final Lazy downloadManagerLazy = LazyKt.lazy(AppModule::createDownloadManager);
    private static final Lazy eventBusLazy = LazyKt.lazy(AppModule::createEventBus);
    private static final Lazy textFormatterLazy = LazyKt.lazy(AppModule::createTextFormatter);
    private static final Lazy resourceResolverLazy = LazyKt.lazy(AppModule::createResourceResolver);
    private static final Lazy feedbackStoreLazy = LazyKt.lazy(AppModule::createFeedbackStore);

    private AppModule() {
    }

    private final ProgressHolder getProgressHolder() {
        return (ProgressHolder) progressHolderLazy.getValue();
    }

    private final DownloadManager getDownloadManager() {
        return (DownloadManager) downloadManagerLazy.getValue();
    }

    private final ResourceResolver getResourceResolver() {
        return (ResourceResolver) resourceResolverLazy.getValue();
    }

    private static final ProgressHolder createProgressHolder() {
        return new ProgressHolder();
    }

    private static final DownloadManager createDownloadManager() {
        // Combines a new QueueRepository with the holder from provideProgressHolder, which reads
        // the same progressHolderLazy source as every other caller.
        return new DownloadManager(
                AppModule.INSTANCE.provideQueueRepository(),
                AppModule.INSTANCE.provideProgressHolder());
    }

    private static final ResourceResolver createResourceResolver() {
        // Receives whatever context is set at first use; a later setAppContext does not re-run
        // this factory, and the same holds for the two factories below.
        return new ResourceResolver(AppModule.INSTANCE.getAppContext());
    }

    private static final TextFormatter createTextFormatter() {
        return new TextFormatter(AppModule.INSTANCE.getAppContext());
    }

    private static final FeedbackStore createFeedbackStore() {
        return new PreferencesFeedbackStore(AppModule.INSTANCE.getAppContext());
    }

    /**
     * Must be set through setAppContext before any provider whose factory reads getAppContext;
     * only createProgressHolder, createDownloadScheduler and createEventBus do not read it.
     */
    public static Context appContext;

    public final void setAppContext(Context context) {
        // Rejects null with an exception instead of storing it.
        Intrinsics.checkNotNullParameter(context, "<set-?>");
        AppModule.appContext = context;
    }

    public final Context getAppContext() {
        Context context = AppModule.appContext;
        if (context != null) {
            return context;
        }
        // Always throws, so the return below is never reached.
        Intrinsics.throwUninitializedPropertyAccessException("appContext");
        return null;
    }

    private static final AppDatabase createDatabase() {
        // Room names the database file download_db; fallbackToDestructiveMigration(true) drops all
        // tables and starts empty when no migration registered by MigrationUtils covers a version
        // change.
        return (AppDatabase) MigrationUtils.addMigrations(
                Room.databaseBuilder(INSTANCE.getAppContext(), AppDatabase.class, "download_db")).fallbackToDestructiveMigration(true).build();
    }

    private static final DownloadScheduler createDownloadScheduler() {
        // An anonymous subclass with an empty body, so DownloadScheduler's own behaviour is used
        // unchanged.
        return new DownloadScheduler() {};
    }

    private static final EventBus createEventBus() {
        // A dedicated EventBus rather than EventBus.getDefault(), so only subscribers registered
        // on this instance receive the events posted to it.
        return new EventBus();
    }

    /**
     * Unlike provideDownloadManager, provideResourceResolver, provideTextFormatter,
     * provideDownloadScheduler and getEventBus, which return the held value, this,
     * getHistoryRepository, getDownloadNotifier and provideFeedbackStats build a new object on
     * every call.
     */
    public final QueueRepository provideQueueRepository() {
        // Each repository is a new object, but all of them get the same database from
        // databaseLazy.
        return new QueueRepository(getDatabase());
    }

    public final ClearableItemRepository getHistoryRepository() {
        return new ClearableItemRepository(getDatabase());
    }

    public final ProgressHolder provideProgressHolder() {
        return getProgressHolder();
    }

    public final DownloadNotifier getDownloadNotifier() {
        // Takes the context current at call time, since the notifier is not cached.
        return new DownloadNotifier(getAppContext());
    }

    public final DownloadManager provideDownloadManager() {
        return getDownloadManager();
    }

    public final ResourceResolver provideResourceResolver() {
        return getResourceResolver();
    }

    public final TextFormatter provideTextFormatter() {
        return getTextFormatter();
    }

    public final FeedbackStats provideFeedbackStats() {
        // Each call wraps the feedbackStoreLazy store in a new FeedbackStats.
        return new FeedbackStats(getFeedbackStore());
    }

    public final DownloadScheduler provideDownloadScheduler() {
        return getDownloadScheduler();
    }

    public final EventBus getEventBus() {
        return getEventBusInstance();
    }

    private final TextFormatter getTextFormatter() {
        return (TextFormatter) textFormatterLazy.getValue();
    }

    private final FeedbackStore getFeedbackStore() {
        return (FeedbackStore) feedbackStoreLazy.getValue();
    }

    private final AppDatabase getDatabase() {
        return (AppDatabase) databaseLazy.getValue();
    }

    private final DownloadScheduler getDownloadScheduler() {
        return (DownloadScheduler) downloadSchedulerLazy.getValue();
    }

    private final EventBus getEventBusInstance() {
        return (EventBus) eventBusLazy.getValue();
    }
}
