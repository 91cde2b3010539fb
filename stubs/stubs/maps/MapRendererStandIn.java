/*
 * Lets the app's maps run with nothing drawn and no Play services. CreatorHandler builds a proxy
 * for each delegate the library asks for. Each MapViewHandler owns one MapState and makes a single
 * map delegate for it. MapHandler then reads and changes that state. install() empties maps, and a
 * state joins maps only when the app first asks a view for its map.
 */
package stubs.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.UnaryOperator;

/**
 * Stands in for Google's map renderer, the module that Google Play services loads into the maps
 * library (no Play services here, and it couldn't draw under Robolectric). It is what the library
 * asks for its delegates: the map view is a plain grey view, and the map keeps the state the app
 * reads back: the camera (camera updates move it, telling the move and idle listeners as a map
 * does when an animation ends), markers with their position and other properties, the
 * my-location layer and UI settings. install() hands it to the maps library in place of the
 * module.
 */
public final class MapRendererStandIn {

    /** The maps the app has been handed, newest last. */
    public static final List<MapState> maps = new ArrayList<>();

    private MapRendererStandIn() {
    }

    /** Hands the stand-in to the maps library as its loaded renderer module. */
    public static void install() {
        try {
            Field creator = Class.forName("com.google.android.gms.maps.internal.zzcc").getDeclaredField("zzc");
            creator.setAccessible(true);
            creator.set(null, proxy(Class.forName("com.google.android.gms.maps.internal.zzf"), new CreatorHandler()));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("the maps library has changed: " + e);
        }
        maps.clear();
    }

    /** The map state behind one map view. */
    public static final class MapState {
        public CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2, 0, 0);
        public boolean myLocationEnabled;
        public final List<Map<String, Object>> markers = new ArrayList<>();
        final List<Object> idleListeners = new ArrayList<>(1);
        final List<Object> moveListeners = new ArrayList<>(1);
        Object delegate;

        /** Moves the camera as a user's drag would, telling the move and idle listeners. */
        public void drag(double latitude, double longitude) {
            move(position -> new CameraPosition(new LatLng(latitude, longitude), position.zoom, position.tilt, position.bearing));
        }

        /**
         * Unlike a real map, which animates and reports moves while the camera travels, the new
         * position is set at once. Each move listener, then each idle listener, is called once in
         * a later main-looper task. Zoom is not held within the min and max levels.
         */
        void move(UnaryOperator<CameraPosition> update) {
            camera = update.apply(camera);
            new Handler(Looper.getMainLooper()).post(() -> {
                call(moveListeners);
                call(idleListeners);
            });
        }

        private static void call(List<Object> listeners) {
            for (Object listener : new ArrayList<>(listeners)) {
                try {
                    listenerType(listener.getClass()).getMethod("zzb").invoke(listener);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /** The library's listener interface that a wrapped app listener implements. */
    private static Class<?> listenerType(Class<?> type) {
        for (Class<?> c = type; c != null; c = c.getSuperclass())
            for (Class<?> i : c.getInterfaces())
                if (i.getName().startsWith("com.google.android.gms.maps.internal.zz")) return i;
        throw new IllegalStateException("not a map listener: " + type);
    }

    private static Object proxy(Class<?> type, InvocationHandler handler) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler);
    }

    /** Answers what the library asks of a delegate it doesn't need an answer from. */
    private static Object none(Method method) {
        Class<?> type = method.getReturnType();
        if (type == boolean.class) return false;
        if (type == int.class) return 0;
        if (type == float.class) return 0f;
        if (type == long.class) return 0L;
        if (type == double.class) return 0d;
        return null;
    }

    private static Object wrap(Object value) {
        return ObjectWrapper.wrap(value);
    }

    /** The module's entry: creates the camera-update factory, the map fragments and views. */
    private static final class CreatorHandler implements InvocationHandler {
        @Override
        public Object invoke(Object self, Method method, Object[] args) throws Exception {
            switch (method.getName()) {
                case "zzd":
                    return 2;
                case "zze":
                    return proxy(method.getReturnType(), MapRendererStandIn::cameraUpdate);
                case "zzj":
                    return proxy(method.getReturnType(), (p, m, a) -> wrap(a == null ? m.getName() : a[0]));
                case "zzf":
                case "zzg":
                    return proxy(method.getReturnType(), new MapViewHandler((Context) ObjectWrapper.unwrap((IObjectWrapper) args[0])));
                default:
                    return none(method);
            }
        }
    }

    /** Camera updates: each is a function from the camera position to the next one. */
    private static Object cameraUpdate(Object self, Method method, Object[] args) {
        UnaryOperator<CameraPosition> update;
        switch (method.getName()) {
            case "newCameraPosition":
                update = position -> (CameraPosition) args[0];
                break;
            case "newLatLng":
                update = position -> new CameraPosition((LatLng) args[0], position.zoom, position.tilt, position.bearing);
                break;
            case "newLatLngZoom":
                update = position -> new CameraPosition((LatLng) args[0], (float) args[1], position.tilt, position.bearing);
                break;
            case "zoomTo":
                update = position -> new CameraPosition(position.target, (float) args[0], position.tilt, position.bearing);
                break;
            case "zoomIn":
                update = position -> new CameraPosition(position.target, position.zoom + 1, position.tilt, position.bearing);
                break;
            case "zoomOut":
                update = position -> new CameraPosition(position.target, position.zoom - 1, position.tilt, position.bearing);
                break;
            // Updates not handled here, such as fitting bounds, leave the camera where it is,
            // where the public library would move it.
            default:
                update = position -> position;
        }
        return wrap(update);
    }

    /** A map fragment's or map view's delegate: a plain view, and the map when asked for. */
    private static final class MapViewHandler implements InvocationHandler {
        private final MapState state = new MapState();
        private final Context context;
        private View view;

        MapViewHandler(Context context) {
            this.context = context;
        }

        @Override
        public Object invoke(Object self, Method method, Object[] args) throws Exception {
            switch (method.getName()) {
                case "onCreateView":
                case "getView":
                    return wrap(view());
                case "isReady":
                    return true;
                case "getMap":
                    return map();
                case "getMapAsync":
                    Object callback = args[0];
                    Object map = map();
                    new Handler(Looper.getMainLooper()).post(() -> {
                        try {
                            method.getParameterTypes()[0].getMethod("zzb", Class.forName("com.google.android.gms.maps.internal.IGoogleMapDelegate"))
                                    .invoke(callback, map);
                        } catch (ReflectiveOperationException e) {
                            throw new IllegalStateException(e);
                        }
                    });
                    return null;
                default:
                    return none(method);
            }
        }

        /**
         * The view is a blank grey FrameLayout that draws no tiles or markers.
         */
        private View view() {
            if (view == null) {
                view = new FrameLayout(context);
                view.setBackgroundColor(Color.rgb(0xE8, 0xEA, 0xE6));
            }
            return view;
        }

        private Object map() throws ClassNotFoundException {
            if (state.delegate == null) {
                state.delegate = proxy(Class.forName("com.google.android.gms.maps.internal.IGoogleMapDelegate"), new MapHandler(state));
                synchronized (maps) {
                    maps.add(state);
                }
            }
            return state.delegate;
        }
    }

    /** The map: camera, markers, my-location layer and settings. */
    private static final class MapHandler implements InvocationHandler {
        private final MapState state;

        MapHandler(MapState state) {
            this.state = state;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object invoke(Object self, Method method, Object[] args) throws Exception {
            switch (method.getName()) {
                case "getCameraPosition":
                    return state.camera;
                case "moveCamera":
                case "animateCamera":
                // Any callback argument is ignored, so an animation's finish or cancel is never
                // reported, unlike on a real map.
                case "animateCameraWithCallback":
                case "animateCameraWithDurationAndCallback":
                    state.move((UnaryOperator<CameraPosition>) ObjectWrapper.unwrap((IObjectWrapper) args[0]));
                    return null;
                case "setOnCameraIdleListener":
                    state.idleListeners.clear();
                    if (args[0] != null) state.idleListeners.add(args[0]);
                    return null;
                case "setOnCameraMoveListener":
                    state.moveListeners.clear();
                    if (args[0] != null) state.moveListeners.add(args[0]);
                    return null;
                case "setMyLocationEnabled":
                    state.myLocationEnabled = (boolean) args[0];
                    return null;
                case "isMyLocationEnabled":
                    return state.myLocationEnabled;
                case "getUiSettings":
                    // UI settings keep nothing: each setter is ignored and each getter gives
                    // false, unlike a real map's settings.
                    return proxy(method.getReturnType(), (p, m, a) -> none(m));
                case "clear":
                    state.markers.clear();
                    return null;
                case "addMarker":
                    return marker(method.getReturnType(), (MarkerOptions) args[0]);
                // The zoom limits are fixed here, while on a real map they depend on the map type
                // and place.
                case "getMaxZoomLevel":
                    return 21f;
                case "getMinZoomLevel":
                    return 2f;
                default:
                    return none(method);
            }
        }

        /** A marker whose properties are kept as the library's marker methods set and read them. */
        private Object marker(Class<?> type, MarkerOptions options) {
            Map<String, Object> marker = new HashMap<>();
            marker.put("id", "m" + state.markers.size());
            marker.put("position", options.getPosition());
            marker.put("alpha", options.getAlpha());
            marker.put("rotation", options.getRotation());
            marker.put("zIndex", options.getZIndex());
            marker.put("title", options.getTitle());
            marker.put("snippet", options.getSnippet());
            marker.put("visible", options.isVisible());
            marker.put("flat", options.isFlat());
            marker.put("draggable", options.isDraggable());
            marker.put("infoWindowShown", false);
            marker.put("icon", options.getIcon() == null ? null : ObjectWrapper.unwrap(options.getIcon().zza()));
            state.markers.add(marker);
            String[][] getters = {{"zzd", "alpha"}, {"zze", "rotation"}, {"zzf", "zIndex"}, {"zzj", "position"}, {"zzk", "id"},
                    {"zzl", "snippet"}, {"zzm", "title"}, {"zzF", "draggable"}, {"zzG", "flat"}, {"zzH", "infoWindowShown"}, {"zzI", "visible"}};
            String[][] setters = {{"zzp", "alpha"}, {"zzr", "draggable"}, {"zzs", "flat"}, {"zzw", "position"}, {"zzx", "rotation"},
                    {"zzy", "snippet"}, {"zzA", "title"}, {"zzB", "visible"}, {"zzC", "zIndex"}};
            Object[] self = new Object[1];
            self[0] = proxy(type, (p, m, a) -> {
                String name = m.getName();
                for (String[] getter : getters) if (getter[0].equals(name)) return marker.get(getter[1]);
                for (String[] setter : setters)
                    if (setter[0].equals(name)) {
                        marker.put(setter[1], a[0]);
                        return null;
                    }
                switch (name) {
                    case "zzi":
                        return marker.get("tag");
                    case "zzz":
                        marker.put("tag", a[0]);
                        return null;
                    case "zzt":
                        marker.put("icon", a[0] == null ? null : ObjectWrapper.unwrap((IObjectWrapper) a[0]));
                        return null;
                    case "zzD":
                        marker.put("infoWindowShown", true);
                        return null;
                    case "zzn":
                        marker.put("infoWindowShown", false);
                        return null;
                    case "zzo":
                        state.markers.remove(marker);
                        return null;
                    case "zzg":
                        return System.identityHashCode(marker);
                    case "zzE":
                        return a[0] == self[0];
                    default:
                        return none(m);
                }
            });
            return self[0];
        }
    }
}
