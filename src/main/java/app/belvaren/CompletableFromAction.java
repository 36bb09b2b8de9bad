package app.belvaren;

/**
 * Creates a Completable that runs an action when an observer subscribes and
 * signals completion or the action's error.
 */
public final class CompletableFromAction extends a9.b_2 {

    final f9.a_2 action;

    public CompletableFromAction(f9.a_2 action) {
        this.action = action;
    }

    @Override
    protected void l(a9.d_2 observer) {
        // The disposable is given out before the action runs. If it gets disposed during the run,
        // no completion is sent and any error goes to v9.a_2.o.
        d9.b_2 d = d9.c_2.b();
        observer.c(d);
        try {
            action.run();
        } catch (Throwable ex) {
            e9.b_2.b(ex);
            if (!d.d()) {
                observer.onError(ex);
            } else {
                v9.a_2.o(ex);
            }
            return;
        }
        if (!d.d()) {
            observer.a();
        }
    }
}
