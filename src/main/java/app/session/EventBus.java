/*
 * Process-wide publish/subscribe bus: post() pushes any object into the shared subject, and
 * toObservable() gives subscribers only the events of one class. Only subscribers present at post
 * time see an event; nothing is replayed to later ones.
 */
package app.session;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.PublishSubject;
import io.reactivex.rxjava3.subjects.Subject;

public class EventBus {


    public EventBus() {
    }

    /**
     * Serialized so that posts from several threads reach subscribers one at a time.
     */
    public final Subject bus = PublishSubject.<Object>create().toSerialized();

    /**
     * 单例持有类
     */
    public static class EventBusHolder {
        public static EventBus INSTANCE = new EventBus();

        public static EventBus getInstance() {
            return INSTANCE;
        }
    }

    public static EventBus getInstance() {
        return EventBus.EventBusHolder.getInstance();
    }

    public void post(Object object) {
        try {
            bus.onNext(object);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @SuppressWarnings("unchecked")
    public <T> Observable<T> toObservable(Class<T> tClass) {
        try {
            return bus.ofType(tClass);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
