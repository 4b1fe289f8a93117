/*
 * Puts a class loader in front of the application's own by using reflection to swap the loader
 * field inside the app's package info. That loader then asks a map of per-module loaders before
 * normal delegation. A read-write lock guards the map: registering or removing takes the write
 * lock, while lookups and class loading take the read lock. applyFix reads the saved fix
 * description and, when its version code matches the running app and its file is on disk,
 * registers a dex loader under the dynamic key, which the hooked loader tries first.
 * hookClassLoader has to run before loadClassFromDynamic, which throws while hookedLoader is null.
 */
package com.velrono.android.module.dynamic;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.basicarc.util.VelronoConfig;
import com.velrono.android.module.scripts.FixScript;

import dalvik.system.DexClassLoader;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * @description：Fix模块类加载器注册表：Hook应用类加载器，并按模块名注册动态类加载器。
 */
public class FixClassLoaderRegistry {

  public final static String FIX_KEY = "fix";
  public final static String OPT_KEY = "opt";
  public static final String DYNAMIC_KEY = "dynamic";

  /**
   * Both are set by hookClassLoader and stay null until it runs.
   */
  public static ClassLoader originalLoader = null;
  public static ClassLoader hookedLoader = null;

  private static ReadWriteLock lock = new ReentrantReadWriteLock();

  /**
   * A plain HashMap, so every read and write in this class goes through lock.
   */
  private static Map<String, ClassLoader> loaderMap = new HashMap<>();

  /**
   * Walks from the runtime class up through its superclasses and returns the first non-null value
   * of a declared field with that name. A field that exists but holds null does not end the
   * search, and a missing field or a failed access moves on to the superclass. Returns null when
   * no class in the chain yields a value.
   */
  public static Object getFieldValue(Object o, String field) {

    if (o == null || field == null) {
      return null;
    }

    Class<?> clazz = o.getClass();
    while (clazz != null) {
      try {
        Field cachedField = clazz.getDeclaredField(field);
        Object value;
        cachedField.setAccessible(true);
        value = cachedField.get(o);
        if (value != null) {
          return value;
        }
      } catch (SecurityException | NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
        // 继续在父类中查找
      } finally {
        // The superclass step sits in finally so the loop advances after both a miss and an
        // exception.
        clazz = clazz.getSuperclass();
      }
    }
    return null;
  }

  /**
   * Sets the first matching declared field found from the runtime class upward, then stops. If no
   * class declares the field, nothing happens and nothing is reported.
   */
  public static void setFieldValue(Object objInst, String field, Object objValue) {
    if (objInst == null || field == null) {
      return;
    }

    Class<?> clazz = objInst.getClass();
    while (clazz != null) {
      try {
        Field cachedField = clazz.getDeclaredField(field);
        cachedField.setAccessible(true);
        cachedField.set(objInst, objValue);
        return;
      } catch (SecurityException | NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
        // 继续在父类中查找
      } finally {
        clazz = clazz.getSuperclass();
      }
    }
  }

  /**
   * Follows application.mBase to the base context, then to its mPackageInfo, and reads that
   * object's mClassLoader. The new ModuleClassLoader takes that loader as its parent and is
   * written back into the same field. A null at any step passes through, because the field helpers
   * return without effect on a null object.
   */
  public static void hookClassLoader(Application application) {
    Object mBase = getFieldValue(application, "mBase");
    Context context = (Context) mBase;
    Object mPackageInfo = getFieldValue(context, "mPackageInfo");
    originalLoader = (ClassLoader) getFieldValue(mPackageInfo, "mClassLoader");
    hookedLoader = new ModuleClassLoader(originalLoader);
    setFieldValue(mPackageInfo, "mClassLoader", hookedLoader);
  }

  /**
   * The stored version has the form code@dynamic. For example, "120@7" requires "120" to equal the
   * app version code and then records "7" as the temporary dynamic version. A version without "@"
   * splits into one element, so only the code check runs. The fix is registered only if its file
   * already exists locally.
   */
  public static void applyFix(Context context) {
    FixScript fix = (FixScript) ScriptFiles.readObject(ScriptFiles.getScriptInfoPath(FIX_KEY));
    if (fix != null) {
      String v = fix.getVersion();
      if (! TextUtils.isEmpty(v)) {
        String[] vArr = v.split("@");
        String vCode = vArr[0];
        if (VelronoConfig.APP_VERSION_CODE.equals(vCode)
            && (ScriptFiles.isFixReady(fix))) {

          loadFixModel(fix, DYNAMIC_KEY);

          // 解析动态版本号
          if (vArr.length > 1) {
            VelronoApplication.DYNAMIC_VERSION_TEMP = vArr[1];
          }
        }
      }
    }
  }

  /**
   * 加载并实例化DexClassLoader，并以moduleName注册
   * @param fix
   */
  public static void loadFixModel(FixScript fix, String moduleName) {
    // The dex loader's parent is originalLoader, not hookedLoader. Its parent delegation therefore
    // does not loop back through ModuleClassLoader into this same loader.
    String fixPath = ScriptFiles.getFilePath(fix.getDirKey(), fix.getFileName());
    String optDir = ScriptFiles.getOptDir();
    FixDexClassLoader classLoader = new FixDexClassLoader(fixPath, optDir, null, originalLoader);
    lock.writeLock().lock();
    try {
      // Any loader already registered under this name is replaced.
      loaderMap.remove(moduleName);
      loaderMap.put(moduleName, classLoader);
    } finally {
      lock.writeLock().unlock();
    }
  }

  public static void putModelLoader(ClassLoader classLoader, String moduleName) {
    lock.writeLock().lock();
    try {
      loaderMap.remove(moduleName);
      loaderMap.put(moduleName, classLoader);
    } finally {
      lock.writeLock().unlock();
    }
  }

  public static void removeModelLoader(String moduleName) {
    lock.writeLock().lock();
    try {
      loaderMap.remove(moduleName);
    } finally {
      lock.writeLock().unlock();
    }
  }

  /**
   * Locks on the class object, separately from the map lock that the hooked loader takes inside
   * loadClass. A missing hook or a missing class both surface as an unchecked RuntimeException.
   */
  public static Class<?> loadClassFromDynamic(String className) {
    synchronized (FixClassLoaderRegistry.class) {
      if(hookedLoader == null)
        throw new RuntimeException("classloader is null.");
      try {
        return hookedLoader.loadClass(className);
      } catch (ClassNotFoundException e) {
        throw new RuntimeException(e);
      }
    }
  }

  /**
   * 按模块名取得已注册的类加载器
   * @param moduleName
   * @return
   */
  public static ClassLoader getModelLoader(String moduleName) {
    lock.readLock().lock();
    try {
      return loaderMap.get(moduleName);
    } finally {
      lock.readLock().unlock();
    }
  }

  /**
   * Search order is the loader under DYNAMIC_KEY first, then every registered loader in the map's
   * iteration order (which reaches the dynamic loader again), then ordinary parent delegation. A
   * ClassNotFoundException from a registered loader is swallowed so the search continues.
   */
  public static class ModuleClassLoader extends ClassLoader {

    public ModuleClassLoader(ClassLoader parent) {
      super(parent);
    }

    @Override
    public Class<?> loadClass(String className) throws ClassNotFoundException {
      lock.readLock().lock();
      try {
        //实现有优先级的loader搜索链(第一优先级loader)
        ClassLoader priorityLoader = loaderMap.get(DYNAMIC_KEY);
        if (priorityLoader != null) {
          Class<?> result = null;
          try {
            result = priorityLoader.loadClass(className);
          } catch (ClassNotFoundException ignored) {}
          if (result != null) {
            return result;
          }
        }
        //其它loader
        for (ClassLoader cl : loaderMap.values()) {
          if (cl != null) {
            Class<?> result = null;
            try {
              result = cl.loadClass(className);
            } catch (ClassNotFoundException ignored) {}
            if (result != null) {
              return result;
            }
          }
        }
      } finally {
        lock.readLock().unlock();
      }
      // Runs after the read lock is released, so the parent chain is searched without holding the
      // map lock.
      return super.loadClass(className);
    }
  }

  /**
   * Reverses the usual parent-first order. A class found in this dex wins over one of the same
   * name in the parent.
   */
  public static class FixDexClassLoader extends DexClassLoader {

    public FixDexClassLoader(String dexPath, String optimizedDirectory, String librarySearchPath, ClassLoader parent) {
      super(dexPath, optimizedDirectory, librarySearchPath, parent);
    }

    @Override
    protected Class<?> findClass(String className) throws ClassNotFoundException {
      return super.findClass(className);
    }

    @Override
    @SuppressLint("NewApi")
    public Class<?> loadClass(String className) throws ClassNotFoundException {
      // findClass looks only in this loader's dex. super.loadClass runs only when that lookup
      // fails, which asks the parent.
      Class<?> result = null;
      try {
        result = findClass(className);
      } catch (ClassNotFoundException ignored) {}

      if(result == null){
        result = super.loadClass(className);
      }
      return result;
    }

  }

}
