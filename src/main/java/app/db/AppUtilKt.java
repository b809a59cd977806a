/*
 * Holds stateless static helpers: a shortcut that handles a Callable source for a subscriber,
 * fatal-error rethrowing, error reporting to the current thread's uncaught-exception handler,
 * lock-free capped add and subtract on AtomicLong counters, parsing of string-keyed maps into
 * load-balancing configs and status-code sets, provider loading, and small Android UI and JSON
 * helpers. No fields are shared; each method works only on its arguments and on static members of
 * other classes. The counter helpers build on addCapped and treat Long.MAX_VALUE as a value that
 * never changes once reached.
 */
package app.db;

import android.content.Context;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertController;

import app.core.InvokeClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.ServiceConfigurationError;
import java.util.ServiceLoader;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicLong;

import o.a.a1;
import o.a.g1.e2;
import o.a.g1.g1;
import o.a.g1.j1;
import o.a.g1.l2;
import o.a.y0;
import o.a.z0;
import o.c.p_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AppUtilKt {
    /**
     * Returns false without touching the subscriber when source is not a Callable, so the caller
     * must handle that case itself. Otherwise it always returns true after settling the
     * subscriber. A failing call, a failing mapper or a null mapped publisher ends in h(empty)
     * then a(error). A null value ends in h(empty) then b().
     */
    public static <T, R> boolean tryFlatMapScalar(u.b.a<T> source, u.b.b<? super R> subscriber,
            o.c.x.d<? super T, ? extends u.b.a<? extends R>> mapper) {
        o.c.y.i.d emptySubscription = o.c.y.i.d.INSTANCE;
        if (source instanceof Callable) {
            Object value;
            try {
                value = ((Callable) source).call();
            }
            catch (Throwable error) {
                // Fatal errors escape here rather than being delivered to the subscriber.
                rethrowIfFatal(error);
                subscriber.h(emptySubscription);
                subscriber.a(error);
                return true;
            }
            if (value == null) {
                subscriber.h(emptySubscription);
                subscriber.b();
                return true;
            }
            u.b.a publisher;
            try {
                Object mapped = mapper.d((T) value);
                // This throws inside the try, so a null publisher takes the same error path as a
                // throwing mapper.
                Objects.requireNonNull(mapped, "The mapper returned a null Publisher");
                publisher = (u.b.a) mapped;
            }
            catch (Throwable error) {
                rethrowIfFatal(error);
                subscriber.h(emptySubscription);
                subscriber.a(error);
                return true;
            }
            // A Callable publisher is called at once, and its single result is handed over wrapped
            // in o.c.y.i.e. Any other publisher is subscribed to directly.
            if (publisher instanceof Callable) {
                Object result;
                try {
                    result = ((Callable) publisher).call();
                }
                catch (Throwable error) {
                    rethrowIfFatal(error);
                    subscriber.h(emptySubscription);
                    subscriber.a(error);
                    return true;
                }
                if (result == null) {
                    subscriber.h(emptySubscription);
                    subscriber.b();
                    return true;
                }
                subscriber.h(new o.c.y.i.e<>(subscriber, result));
            } else {
                publisher.a(subscriber);
            }
            return true;
        }
        return false;
    }

    /**
     * Null input gives null, not an empty list. Each map must hold exactly one entry: its key
     * becomes the name, and g1.f(config, key) is the value paired with it. A map with zero or two
     * entries throws a RuntimeException that includes the count and the map.
     */
    public static List<l2> parseLoadBalancingConfigList(List<Map<String, ?>> list) {
        if(list == null) {
            return null;
        }
        ArrayList arrayList = new ArrayList(list.size());
        Iterator<Map<String, ?>> iterator = list.iterator();
        while(iterator.hasNext()) {
            Map<String, ?> config = iterator.next();
            if(config.size() != 1) {
                throw new RuntimeException("There are " + config.size() + " fields in a LoadBalancingConfig object. Exactly" + " one is expected. Config=" + config);
            }
            String string = (String)((Map.Entry)config.entrySet().iterator().next()).getKey();
            arrayList.add(new l2(string, g1.f(config, string)));
        }
        return Collections.unmodifiableList(arrayList);
    }

    /**
     * Any failure, including the null check below, is rethrown as whatever o.c.y.j.f.d returns for
     * it. The method never returns null.
     */
    public static p_2 callScheduler(Callable<p_2> callable) {
        try {
            Object result = callable.call();
            Objects.requireNonNull(result, "Scheduler Callable result can't be null");
            return (p_2)result;
        }
        catch (Throwable error) {
            throw o.c.y.j.f.d(error);
        }
    }

    /**
     * Returns the same instance unchanged.
     */
    public static <T> o.c.i<T> onAssembly(o.c.i<T> source) {
        return source;
    }

    /**
     * A null throwable is replaced by a NullPointerException with a fixed message. Known bug types
     * pass through, and anything else is wrapped in o.c.v.e. The result is printed and then handed
     * straight to the current thread's uncaught-exception handler.
     */
    public static void reportError(Throwable throwable) {
        if(throwable == null) {
            throwable = new NullPointerException("onError called with null. Null values are generally not allowed in 2.x operators and sources.");
        } else if(!(throwable instanceof o.c.v.c_2) && !(throwable instanceof o.c.v.b) && !(throwable instanceof IllegalStateException)
                && !(throwable instanceof NullPointerException) && !(throwable instanceof IllegalArgumentException)
                && !(throwable instanceof o.c.v.a)) {
            // Errors that are not known bug types are wrapped before reaching the handler.
            throwable = new o.c.v.e(throwable);
        }
        throwable.printStackTrace();
        Thread thread = Thread.currentThread();
        thread.getUncaughtExceptionHandler().uncaughtException(thread, throwable);
    }

    /**
     * Rethrows VirtualMachineError (for example OutOfMemoryError), ThreadDeath and LinkageError,
     * and returns normally for every other throwable. throwIfFatal below behaves identically.
     */
    public static void rethrowIfFatal(Throwable throwable) {
        if(throwable instanceof VirtualMachineError) {
            throw (VirtualMachineError)throwable;
        }
        if(throwable instanceof ThreadDeath) {
            throw (ThreadDeath)throwable;
        }
        if(throwable instanceof LinkageError) {
            throw (LinkageError)throwable;
        }
    }

    public static void throwIfFatal(Throwable throwable) {
        if(throwable instanceof VirtualMachineError) {
            throw (VirtualMachineError)throwable;
        }
        if(throwable instanceof ThreadDeath) {
            throw (ThreadDeath)throwable;
        }
        if(throwable instanceof LinkageError) {
            throw (LinkageError)throwable;
        }
    }

    /**
     * Returns null while context.H() is false. Otherwise it builds a status from the cause
     * returned by context.A(). A missing cause gives a1.g with a fixed message. A TimeoutException
     * gives a1.i carrying its message and cause.
     */
    public static a1 statusFromContext(o.a.p_2 context) {
        c.f.b.d.a.n(context, "context must not be null");
        if(!context.H()) {
            return null;
        }
        Throwable cause = context.A();
        if(cause == null) {
            return a1.g.h("io.grpc.Context was cancelled without error");
        }
        if(cause instanceof TimeoutException) {
            return a1.i.h(cause.getMessage()).g(cause);
        }
        a1 status = a1.e(cause);
        // When a1.e could only map the cause to UNKNOWN, holding the cause itself, the result is
        // replaced by a1.g with "Context cancelled".
        if(a1.b.UNKNOWN.equals(status.a_4) && status.c_4 == cause) {
            return a1.g.h("Context cancelled").g(cause);
        }
        return status.g(cause);
    }

    /**
     * Smallest power of two not below a positive value, for example 5: 5-1=4 has 29 leading zeros,
     * 32-29=3, 1<<3=8. An input of 8 stays 8, since 7 also has 29 leading zeros.
     * roundUpToPowerOfTwo computes the same.
     */
    public static int nextPowerOfTwo(int value) {
        return 1 << 32 - Integer.numberOfLeadingZeros(value - 1);
    }

    public static int roundUpToPowerOfTwo(int value) {
        return 1 << 32 - Integer.numberOfLeadingZeros(value - 1);
    }

    // Adds two values, capping at Long.MAX_VALUE on overflow.
    public static long addCapped(long first, long second) {
        // For non-negative inputs, a negative sum can only mean overflow. Long.MAX_VALUE + 1 wraps
        // negative and so returns Long.MAX_VALUE.
        long sum = first + second;
        if(sum < 0L) {
            return Long.MAX_VALUE;
        }
        return sum;
    }

    /**
     * Lock-free add: it re-reads and retries until compareAndSet wins, and returns the value
     * before the add. Once the counter reaches Long.MAX_VALUE, it is left unchanged.
     * getAndAddCappedRequest below does the same.
     */
    public static long addCappedRequest(AtomicLong atomicLong, long amount) {
        long current;
        long next;
        do {
            current = atomicLong.get();
            if(current == Long.MAX_VALUE) {
                return Long.MAX_VALUE;
            }
            next = addCapped(current, amount);
        } while(!atomicLong.compareAndSet(current, next));
        return current;
    }

    public static long getAndAddCappedRequest(AtomicLong atomicLong, long amount) {
        long current;
        long next;
        do {
            if((current = atomicLong.get()) == Long.MAX_VALUE) {
                return Long.MAX_VALUE;
            }
            next = addCapped(current, amount);
        } while(!atomicLong.compareAndSet(current, next));
        return current;
    }

    /**
     * Subtracts produced items and returns the new value. Overdrawing, for example 3 - 5 = -2,
     * reports an IllegalStateException through reportError and stores 0. A counter at
     * Long.MAX_VALUE is never decremented.
     */
    public static long subtractRequestChecked(AtomicLong atomicLong, long amount) {
        long current;
        long next;
        do {
            current = atomicLong.get();
            if(current == Long.MAX_VALUE) {
                return Long.MAX_VALUE;
            }
            next = current - amount;
            if(next < 0L) {
                reportError(new IllegalStateException("More produced than requested: " + next));
                next = 0L;
            }
        } while(!atomicLong.compareAndSet(current, next));
        return next;
    }

    /**
     * Same as subtractRequestChecked, except that an overdraw goes to o.c.z.i.a.q instead of
     * reportError.
     */
    public static long subtractRequest(AtomicLong atomicLong, long amount) {
        long current;
        long next;
        do {
            current = atomicLong.get();
            if(current == Long.MAX_VALUE) {
                return Long.MAX_VALUE;
            }
            next = current - amount;
            if(next < 0L) {
                o.c.z.i.a.q(new IllegalStateException("More produced than requested: " + next));
                next = 0L;
            }
        } while(!atomicLong.compareAndSet(current, next));
        return next;
    }

    /**
     * Wraps the iterable in o.c.z.f.e.e.m_2.
     */
    public static final <T> o.c.z.b.m_2<T> toObservable(Iterable<? extends T> iterable) {
        o.c.z.f.e.e.m_2 observable = new o.c.z.f.e.e.m_2<>(iterable);
        return observable;
    }

    // A set 2 flag in defaultMask falls back to the default duration 0 (Toast.LENGTH_SHORT).
    public static void toast(Context context, String string, int duration, int defaultMask) {
        if((defaultMask & 2) != 0) {
            duration = 0;
        }
        // A null message is shown as an empty toast rather than passed on as null.
        if(string == null) {
            string = "";
        }
        Toast.makeText(context, string, duration).show();
    }

    public static final View inflateView(ViewGroup viewGroup, int resId) {
        // attachToRoot is false, so the parent only supplies layout parameters and the caller must
        // add the view itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(resId, viewGroup, false);
        return view;
    }

    /**
     * Never returns null: a missing Editable yields "".
     */
    public static final String getTextString(EditText editText) {
        Editable text = editText.getText();
        if(text != null) {
            String string = text.toString();
            if(string != null) {
                return string;
            }
        }
        return "";
    }

    /**
     * Wraps the shared runnable o.c.y.b.a.b in a new o.c.u.c_2 on every call.
     */
    public static o.c.u.b emptyDisposable() {
        Runnable runnable = o.c.y.b.a.b;
        return new o.c.u.c_2(runnable);
    }

    /**
     * Chooses e2 only while the static e2.e is null, and o.a.g1.h otherwise.
     */
    public static j1 newPickerFactory() {
        j1 factory;
        if(e2.e == null) {
            factory = new e2();
        } else {
            factory = new o.a.g1.h();
        }
        return factory;
    }

    /**
     * Returns null when the key is absent, and otherwise an unmodifiable set in which duplicates
     * collapse. Doubles must be integral (2.0 passes, 2.5 fails since intValue 2 != 2.5) and must
     * map back to the same number through a1.d. Strings must match a constant name exactly, such
     * as "UNKNOWN". Any other type throws c.f.c.a.l.
     */
    public static Set<a1.b> parseStatusCodes(Map<String, ?> map, String key) {
        List list = g1.b(map, key);
        if(list == null) {
            return null;
        }
        EnumSet<a1.b> codes = EnumSet.noneOf(a1.b.class);
        for (Object value : list) {
            a1.b code;
            if(value instanceof Double) {
                Double number = (Double) value;
                int intValue = number.intValue();
                double doubleValue = number;
                c.f.c.a.k.a(intValue == doubleValue, "Status code %s is not integral", value);
                code = a1.d(intValue).a_4;
                c.f.c.a.k.a(code.c_4 == number.intValue(), "Status code %s is not valid", value);
            } else {
                if(!(value instanceof String)) {
                    throw new c.f.c.a.l("Can not convert status code " + value + " to Status.Code, because its type is " + String.valueOf(value.getClass()));
                }
                try {
                    code = a1.b.valueOf((String)value);
                }
                catch (IllegalArgumentException illegalArgumentException) {
                    throw new c.f.c.a.l("Status code " + value + " is not valid", illegalArgumentException);
                }
            }
            codes.add(code);
        }
        return Collections.unmodifiableSet(codes);
    }

    /**
     * Explicit "loadBalancingConfig" entries take precedence. Only when they yield nothing does
     * "loadBalancingPolicy" become a single map of its lower-cased name to an empty config, for
     * example "ROUND_ROBIN" becomes {"round_robin": {}}. Locale.ROOT keeps the lower-casing
     * independent of the device language.
     */
    public static List<Map<String, ?>> getLoadBalancingConfigs(Map<String, ?> map) {
        ArrayList arrayList = new ArrayList();
        if(map.containsKey("loadBalancingConfig")) {
            List configs = g1.b(map, "loadBalancingConfig");
            if(configs != null) {
                g1.a(configs);
            }
            arrayList.addAll(configs);
        }
        if(arrayList.isEmpty()) {
            String policy = g1.g(map, "loadBalancingPolicy");
            if(policy != null) {
                arrayList.add(Collections.singletonMap(policy.toLowerCase(Locale.ROOT), Collections.emptyMap()));
            }
        }
        return Collections.unmodifiableList(arrayList);
    }

    // Returns the string value trimmed of whitespace and space characters, or null if it is missing.
    public static final String getTrimmedString(JSONObject jsonObject, String name) {
        try {
            String string = jsonObject.getString(name);
            int start = 0;
            int end = string.length() - 1;
            boolean startFound = false;
            // Phase one advances start past leading blanks. Once a non-blank is found, phase two
            // moves end back past trailing blanks. For "  ab " this gives start 2 and end 3, so
            // "ab". An all-blank string drives start past end, which gives "".
            while (start <= end) {
                char ch = startFound ? string.charAt(end) : string.charAt(start);
                boolean isBlank = Character.isWhitespace(ch) || Character.isSpaceChar(ch);
                if (!startFound) {
                    if (!isBlank) {
                        startFound = true;
                    } else {
                        start++;
                    }
                    continue;
                }
                if (!isBlank) {
                    break;
                }
                end--;
            }
            return string.subSequence(start, end + 1).toString();
        }
        catch (JSONException exception) {
            return null;
        }
    }

    public static final JSONObject parseJsonObject(String string) {
        JSONObject jSONObject;
        try {
            // Malformed JSON gives null instead of an exception.
            jSONObject = new JSONObject(string);
        }
        catch (JSONException exception) {
            jSONObject = null;
        }
        return jSONObject;
    }

    /**
     * Visits indices 0 through length-1 in order, and does nothing for an empty array.
     * getJSONObject throws JSONException as soon as an element is not an object, so later elements
     * are then skipped.
     */
    public static final void forEachJsonObject(JSONArray jSONArray, q.m.b.l<? super JSONObject, q.i> action) throws JSONException {
        int last = jSONArray.length() - 1;
        int index = 0;
        if(0 <= last) {
            do {
                JSONObject jSONObject = jSONArray.getJSONObject(index);
                action.d(jSONObject);
                if(index == last) break;
                ++index;
            } while(true);
        }
    }

    public static <T> List<T> loadProviders(Class<T> serviceClass, Iterable<Class<?>> hardcodedClasses, ClassLoader classLoader, z0<T> priorityAccessor) {
        boolean isAndroid = false;
        try {
            // Loads the class without initializing it, purely to test whether the Android
            // framework is present.
            Class.forName("android.app.Application", false, classLoader);
            isAndroid = true;
        }
        catch (Exception exception) {
            // Not running on Android.
        }
        Iterable candidates;
        if (isAndroid) {
            ArrayList arrayList = new ArrayList();
            candidates = arrayList;
            for (Class<?> candidateClass : hardcodedClasses) {
                Object instance;
                try {
                    // On Android only the given classes are used, each built through its public
                    // no-argument constructor. The first failure aborts the whole load with a
                    // ServiceConfigurationError.
                    instance = candidateClass.asSubclass(serviceClass).getConstructor().newInstance();
                }
                catch (Throwable error) {
                    throw new ServiceConfigurationError(String.format("Provider %s could not be instantiated %s", candidateClass.getName(), error), error);
                }
                arrayList.add(instance);
            }
        } else {
            ServiceLoader serviceLoader = ServiceLoader.load(serviceClass, classLoader);
            candidates = serviceLoader;
            if (!serviceLoader.iterator().hasNext()) {
                // If the supplied class loader finds no provider, the lookup is retried with
                // ServiceLoader's default, the thread context class loader.
                candidates = ServiceLoader.load(serviceClass);
            }
        }
        ArrayList providers = new ArrayList();
        for (Object candidate : candidates) {
            // Only candidates for which priorityAccessor.a returns true are kept.
            if (!priorityAccessor.a((T) candidate)) continue;
            providers.add(candidate);
        }
        // Highest priority first.
        Collections.sort(providers, Collections.reverseOrder(new y0(priorityAccessor)));
        return Collections.unmodifiableList(providers);
    }

    /**
     * Builds a styled dialog that shows title and message. The OK label goes in g with the
     * listener built from onConfirm in h, and the cancel label goes in i with null stored in j.
     * The dialog is shown immediately.
     */
    public static final void showConfirmDialog(Context context, String title, String message, q.m.b.a<q.i> onConfirm) {
        n.b.c.g.a builder = new n.b.c.g.a(context, com.dalmetec.R.style.AlertDialogCustom);
        AlertController.b params = builder.a;
        params.d = title;
        params.f = message;
        params.k = true;
        InvokeClickListener listener = new InvokeClickListener(onConfirm);
        params.g = params.a.getText(android.R.string.ok);
        AlertController.b buttonParams = builder.a;
        buttonParams.h = listener;
        buttonParams.i = buttonParams.a.getText(android.R.string.cancel);
        builder.a.j = null;
        builder.a().show();
    }
}
