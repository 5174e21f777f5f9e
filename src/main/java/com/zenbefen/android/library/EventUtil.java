package com.zenbefen.android.library;

import com.zenbefen.android.library.bean.EventBean;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's event bus: an event is a module sign, an action and a value; a registered object hears
 * each event through its onEventMainThread(EventBean) method. Post on the main thread.
 */
public class EventUtil {
    private static final EventUtil INSTANCE = new EventUtil();
    private final List<Object> subscribers = new ArrayList<>();

    public static EventUtil getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Object subscriber) {
        // A subscriber registered twice still hears each event once.
        if (!subscribers.contains(subscriber)) subscribers.add(subscriber);
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(String sign, String action, Object object) {
        EventBean event = new EventBean();
        event.sign = sign;
        event.action = action;
        event.object = object;
        List<Object> targets;
        synchronized (this) {
            // Delivery walks a copy, outside the lock. A subscriber can then register or
            // unregister while an event is delivered without changing the list being walked.
            targets = new ArrayList<>(subscribers);
        }
        deliver(targets, event);
    }

    /**
     * Hands the event to each target's onEventMainThread method that takes the event's class
     * (declared in the target's class or a superclass); targets without one are skipped.
     */
    public static void deliver(List<Object> targets, Object event) {
        for (Object target : targets) {
            // Walks up to, but not including, Object; the nearest declaration wins.
            // getDeclaredMethod needs the exact parameter class, so a method taking a supertype of
            // the event is not found.
            for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                try {
                    Method m = c.getDeclaredMethod("onEventMainThread", event.getClass());
                    // Lets private handler methods be called.
                    m.setAccessible(true);
                    m.invoke(target, event);
                    break;
                } catch (NoSuchMethodException e) {
                    // look in the superclass
                } catch (ReflectiveOperationException e) {
                    // An exception from a handler, or a failed access, stops delivery to the
                    // remaining targets and reaches the caller of post.
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /** Whether the event has this sign and action. */
    public static boolean isEvent(EventBean event, String sign, String action) {
        return event != null && android.text.TextUtils.equals(event.sign, sign) && android.text.TextUtils.equals(event.action, action);
    }
}
