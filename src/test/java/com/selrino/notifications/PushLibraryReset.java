package com.selrino.notifications;

import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;
import org.robolectric.internal.bytecode.RobolectricInternals;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Each test's app is a new process, and the push library (com.onesignal, all static state) starts
 * afresh in it as it would on a device: after each test, every library class loaded so far gets its
 * static fields back to their defaults and its static initializer run again. Robolectric runs this
 * after each test (registered in META-INF/services); robolectric.properties has com.onesignal
 * instrumented for it.
 */
public class PushLibraryReset implements ShadowProvider {

    @Override
    public void reset(ClassTracker classTracker) {
        ClassLoader sandbox = RobolectricInternals.getClassLoader();
        for (String name : libraryClasses()) {
            if (!classTracker.isClassLoaded(name)) continue;
            try {
                Class<?> type = Class.forName(name, false, sandbox);
                if (type.isEnum() || type.isInterface()) continue;
                // the class as built, before Robolectric made its fields writable: its constants stay
                Class<?> built = Class.forName(name, false, ClassLoader.getSystemClassLoader());
                Field[] fields;
                try {
                    fields = type.getDeclaredFields();
                } catch (NoClassDefFoundError e) {
                    // it names a library that isn't here (Amazon's, Huawei's): it was never set up
                    continue;
                }
                for (Field field : fields) {
                    if (!Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(built.getDeclaredField(field.getName()).getModifiers())) continue;
                    field.setAccessible(true);
                    // the default value of the field's type: null, 0 or false
                    field.set(null, Array.get(Array.newInstance(field.getType(), 1), 0));
                }
                // a class with no static initializer has none to run again
                if (Stream.of(type.getDeclaredMethods()).anyMatch(method -> method.getName().equals("__staticInitializer__")))
                    RobolectricInternals.performStaticInitialization(type);
            } catch (ReflectiveOperationException | LinkageError e) {
                throw new IllegalStateException("the push library can't be restarted: " + name, e);
            }
        }
    }

    private static List<String> libraryClasses() {
        try {
            URI any = PushLibraryReset.class.getClassLoader().getResource("com/onesignal/OneSignal.class").toURI();
            Path root = Paths.get(any).getParent().getParent().getParent();
            try (Stream<Path> files = Files.walk(root.resolve("com/onesignal"))) {
                return files.map(root::relativize).map(Path::toString).filter(file -> file.endsWith(".class"))
                        .map(file -> file.substring(0, file.length() - 6).replace('/', '.')).collect(Collectors.toList());
            }
        } catch (Exception e) {
            throw new IllegalStateException("the push library's classes are not in a folder", e);
        }
    }

    @Override
    public String[] getProvidedPackageNames() {
        return new String[] {"com.onesignal"};
    }

    @Override
    public Collection<Map.Entry<String, String>> getShadows() {
        return Collections.emptyList();
    }
}
