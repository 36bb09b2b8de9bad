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

import d2.o_2;

import feedback.FeedbackStats;
import feedback.FeedbackStore;
import feedback.PreferencesFeedbackStore;

import kotlin.jvm.internal.Intrinsics;

import store.Store;
import store.StoreImpl;
import store.StoreRepository;

import tasks.TaskRepository;
import tasks.TaskRepositoryImpl;

import z9.f_2;
import z9.g_2;

// Lazily created application-wide singletons.
public final class AppModule {

    public static final AppModule INSTANCE = new AppModule();

    private static final f_2 databaseLazy = g_2.a(AppModule::createDatabase);
    private static final f_2 taskRepositoryLazy = g_2.a(AppModule::createTaskRepository);
    private static final f_2 clientLazy = g_2.a(AppModule::createClient);
    private static final f_2 syncerLazy = g_2.a(AppModule::createSyncer);
    private static final f_2 timerLazy = g_2.a(AppModule::createTimer);
    private static final f_2 helperLazy = g_2.a(AppModule::createHelper);
    private static final f_2 workerLazy = g_2.a(AppModule::createWorker);
    private static final f_2 managerLazy = g_2.a(AppModule::createManager);
    private static final f_2 storeLazy = g_2.a(AppModule::createStore);

    private AppModule() {
    }

    private final Store getStore() {
        return (Store) storeLazy.getValue();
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
        // Combines a new QueueRepository with the holder from getProgressHolder, which reads the
        // same clientLazy source as every other caller.
        return new DownloadManager(
                AppModule.INSTANCE.provideFileDao(),
                AppModule.INSTANCE.getProgressHolder());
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
     * only createClient and createTimer do not read it.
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
                o_2.a(INSTANCE.getAppContext(), AppDatabase.class, "download_db")).f(true).d();
    }

    private static final TaskRepositoryImpl createTaskRepository() {
        return new TaskRepositoryImpl(INSTANCE.getAppContext());
    }

    private static final hc.c_2 createTimer() {
        return new hc.c_2();
    }

    private static final StoreImpl createStore() {
        return new StoreImpl(INSTANCE.getAppContext());
    }

    /**
     * Unlike provideSyncer, provideWorker, provideHelper, provideTaskRepository and provideTimer,
     * which return the held value, this, getDownloadDao, provideNetworkApi, provideManager and
     * provideStore build a new object on every call.
     */
    public final QueueRepository provideFileDao() {
        return new QueueRepository(getDatabase());
    }

    public final ClearableItemRepository getDownloadDao() {
        return new ClearableItemRepository(getDatabase());
    }

    public final ProgressHolder getProgressHolder() {
        return getClient();
    }

    public final DownloadNotifier provideNetworkApi() {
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

    public final TaskRepository provideTaskRepository() {
        return getTaskRepository();
    }

    public final hc.c_2 provideTimer() {
        return getTimer();
    }

    public final StoreRepository provideStore() {
        return new StoreRepository(getStore());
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

    private final TaskRepositoryImpl getTaskRepository() {
        return (TaskRepositoryImpl) taskRepositoryLazy.getValue();
    }

    private final hc.c_2 getTimer() {
        return (hc.c_2) timerLazy.getValue();
    }
}
