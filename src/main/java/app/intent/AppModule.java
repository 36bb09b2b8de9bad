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

    public static final AppModule INSTANCE = new AppModule();

    private static final Lazy databaseLazy = LazyKt.lazy(AppModule::createDatabase);
    private static final Lazy taskRepositoryLazy = LazyKt.lazy(AppModule::createTaskRepository);
    private static final Lazy clientLazy = LazyKt.lazy(AppModule::createClient);
    private static final Lazy syncerLazy = LazyKt.lazy(AppModule::createSyncer);
    private static final Lazy timerLazy = LazyKt.lazy(AppModule::createTimer);
    private static final Lazy helperLazy = LazyKt.lazy(AppModule::createHelper);
    private static final Lazy workerLazy = LazyKt.lazy(AppModule::createWorker);
    private static final Lazy managerLazy = LazyKt.lazy(AppModule::createManager);

    private AppModule() {
    }

    private final ProgressHolder getClient() {
        return (ProgressHolder) clientLazy.getValue();
    }

    private final DownloadManager getSyncer() {
        return (DownloadManager) syncerLazy.getValue();
    }

    private final ResourceResolver getWorker() {
        return (ResourceResolver) workerLazy.getValue();
    }

    private static final ProgressHolder createClient() {
        return new ProgressHolder();
    }

    private static final DownloadManager createSyncer() {
        // Combines a new QueueRepository with the holder from provideClient, which reads the
        // same clientLazy source as every other caller.
        return new DownloadManager(
                AppModule.INSTANCE.provideFileDao(),
                AppModule.INSTANCE.provideClient());
    }

    private static final ResourceResolver createWorker() {
        return new ResourceResolver(AppModule.INSTANCE.getAppContext());
    }

    private static final TextFormatter createHelper() {
        return new TextFormatter(AppModule.INSTANCE.getAppContext());
    }

    private static final FeedbackStore createManager() {
        return new PreferencesFeedbackStore(AppModule.INSTANCE.getAppContext());
    }

    /**
     * Must be set through setAppContext before any provider whose factory reads getAppContext;
     * only createClient, createTaskRepository and createTimer do not read it.
     */
    public static Context appContext;

    /**
     * Replacing the context later does not reach objects already built, since they received the
     * context in their constructors.
     */
    public final void setAppContext(Context context) {
        Intrinsics.checkNotNullParameter(context, "<set-?>");
        AppModule.appContext = context;
    }

    public final Context getAppContext() {
        Context context = AppModule.appContext;
        if (context != null) {
            return context;
        }
        // Reached only when appContext was never set.
        Intrinsics.throwUninitializedPropertyAccessException("appContext");
        return null;
    }

    private static final AppDatabase createDatabase() {
        // The name "download_db" picks the stored database file; a different name opens a
        // different, empty database.
        return (AppDatabase) MigrationUtils.addMigrations(
                Room.databaseBuilder(INSTANCE.getAppContext(), AppDatabase.class, "download_db")).fallbackToDestructiveMigration(true).build();
    }

    private static final DownloadScheduler createTaskRepository() {
        return new DownloadScheduler() {};
    }

    private static final EventBus createTimer() {
        return new EventBus();
    }

    /**
     * Unlike provideSyncer, provideWorker, provideHelper, provideTaskRepository and getEventBus,
     * which return the held value, this, getDownloadDao, getDownloadNotifier and provideManager
     * build a new object on every call.
     */
    public final QueueRepository provideFileDao() {
        return new QueueRepository(getDatabase());
    }

    public final ClearableItemRepository getDownloadDao() {
        return new ClearableItemRepository(getDatabase());
    }

    public final ProgressHolder provideClient() {
        return getClient();
    }

    public final DownloadNotifier getDownloadNotifier() {
        return new DownloadNotifier(getAppContext());
    }

    public final DownloadManager provideSyncer() {
        return getSyncer();
    }

    public final ResourceResolver provideWorker() {
        return getWorker();
    }

    public final TextFormatter provideHelper() {
        return getHelper();
    }

    public final FeedbackStats provideManager() {
        // Each call wraps the managerLazy store in a new FeedbackStats.
        return new FeedbackStats(getManager());
    }

    public final DownloadScheduler provideTaskRepository() {
        return getTaskRepository();
    }

    public final EventBus getEventBus() {
        return getTimer();
    }

    private final TextFormatter getHelper() {
        return (TextFormatter) helperLazy.getValue();
    }

    private final FeedbackStore getManager() {
        return (FeedbackStore) managerLazy.getValue();
    }

    private final AppDatabase getDatabase() {
        return (AppDatabase) databaseLazy.getValue();
    }

    private final DownloadScheduler getTaskRepository() {
        return (DownloadScheduler) taskRepositoryLazy.getValue();
    }

    private final EventBus getTimer() {
        return (EventBus) timerLazy.getValue();
    }
}
