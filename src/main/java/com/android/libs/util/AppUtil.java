/*
 * Static helpers for an Android app: installing a package file, converting between dp and px,
 * reading version and signing data, looking up resources and screen metrics, using the clipboard
 * and files, and launching other apps or web pages. Most helpers take their Context from
 * BaseApplication.getInstance(), so the application object must be in place before they are
 * called. Lookup helpers return a fallback value on failure: -1, an empty string or false. The
 * openWeb and openMarket launchers pass exceptions on to the caller.
 */
package com.android.libs.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.view.Display;
import android.view.WindowManager;

import com.android.libs.base.BaseApplication;

import java.io.File;
import java.lang.reflect.Field;

public class AppUtil {

    public static final void installAPK(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Starting an activity from the application context rather than an Activity needs this
        // new-task flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Below Android 7 this plain file Uri is handed to the installer unchanged.
        Uri uri = Uri.parse("file://" + path);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android 7 a file address may not leave the app: the package goes through the
            // app's FileProvider (<package>.fileprovider), with read access granted to the installer.
            Context context = BaseApplication.getInstance();
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(uri,
                "application/vnd.android.package-archive");
        BaseApplication.getInstance().startActivity(intent);
    }

    public final static int  dp2px(float dpVal) {
        float scale = BaseApplication.getInstance().getResources().getDisplayMetrics().density;
        // The cast truncates: at density 2.75, 10dp gives 27.5 and then 27.
        return (int) (dpVal * scale);
    }

    public final static int getVCode() {
        return getVCode(BaseApplication.getInstance().getPackageName());
    }

    public final static String getVName() {
        return getVName(BaseApplication.getInstance().getPackageName());
    }

    public final static int getVCode(String pkgName) {
        // Stays -1 when the package isn't installed.
        int verCode = -1;
        PackageManager pm = BaseApplication.getInstance().getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(pkgName, 0);
            if (info != null) {
                verCode = info.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verCode;
    }

    public final static String getVName(String pkgName) {
        // Stays "" when the package isn't found.
        String versionName = "";
        PackageManager pm = BaseApplication.getInstance().getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(pkgName, 0);
            if (info != null) {
                versionName = info.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Same lookup as getVName(String), but for the package of the given context.
     */
    public final static String getVName(Context context) {
        String versionName = "";
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            if (info != null) {
                versionName = info.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static String getSignature(Context context, String packageName) {
        String hash = "";
        PackageInfo info = null;
        PackageManager packageManager = context.getPackageManager();
        try {
            // GET_SIGNATURES makes the PackageInfo carry the signing certificates read below.
            info = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (info != null) {
            // Only the first signature is hashed through MD5Util.getMD5; a package that can't be
            // found leaves the empty string.
            hash = MD5Util.getMD5(info.signatures[0].toByteArray());
        }
        return hash;
    }

    /**
     * 通过反射按名称获取资源id
     */
    public final static int getResId(String name, Class<?> clazz) {
        try {
            // Reads a public static field by name, for example from a generated R class. Any
            // exception, such as a missing field or one that isn't static, gives -1.
            Field field = clazz.getField(name);
            return (Integer) field.get(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 返回drawable
     */
    public final static Drawable getDrawable(int id){
        Drawable db = BaseApplication.getInstance().getResources().getDrawable(id);
        // Bounds are set to the drawable's minimum size so it can be handed straight to calls that
        // rely on preset bounds, such as TextView.setCompoundDrawables.
        db.setBounds(0, 0, db.getMinimumWidth(), db.getMinimumHeight());
        return db;
    }

    public final static Display getDisplay() {
        Context context = BaseApplication.getInstance();
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    public final static int getSW() {
        // Width and height come from the current resources' display metrics, so they follow the
        // current orientation.
        return BaseApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
    }

    public final static int getSH() {
        return BaseApplication.getInstance().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * * 获取dimens值
     * @param id   R.dimens.xxx;
     */
    public final static int getDimen(int id) {
        // getDimensionPixelOffset converts to pixels and truncates to an int.
        return BaseApplication.getInstance().getResources().getDimensionPixelOffset(id);
    }

    public final static int getAPIVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 复制到粘贴板
     */
    public static void copy2Clip(Context context, String str) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The plain-text clip carries the label "msg".
        cmb.setPrimaryClip(ClipData.newPlainText("msg", str));
    }
    // 删除文件
    public static void delFile(String path) {
        try {
            File file = new File(path);
            // A missing file is left alone; exceptions, such as a null path, are swallowed.
            if (isFileExist(file)) {
                file.delete();
            }
        } catch (Exception e) {
        }
    }

    public static boolean isFileExist(File file) {
        if(file != null) {
            return file.exists();
        }
        return false;
    }

    public static boolean isFileExist(String path) {
        boolean result = false;
        try {
            // A null path throws inside new File and is reported as false.
            result = isFileExist(new File(path));
        } catch (Exception e) {
            ;
        }
        return result;
    }

    /**
     * 检查是否已经安装应用
     */
    public static boolean isInstall(String packageName) {
        boolean result = false;
        try {
            // getPackageInfo throws NameNotFoundException for an uninstalled package, which leaves
            // result false.
            PackageInfo info = BaseApplication.getInstance().getPackageManager().getPackageInfo(packageName, 0);
            result = info != null;
        }catch (Exception e) {;}
        return result;
    }

    /**
     * 打开应用
     */
    public static boolean openApp(Context context, String packageName) {
        try {
            // Any exception while getting or starting the launch intent returns false instead of
            // propagating.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            context.startActivity(intent);
            return true;
        } catch(Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void openWeb(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // If no installed app handles the URL, the ActivityNotFoundException reaches the caller.
        context.startActivity(intent);
    }

    public static int px2dp(float pxValue) {
        float scale = BaseApplication.getInstance().getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to nearest: 100px at density 2.75 is 36.36, plus 0.5, giving 36.
        return (int) (pxValue / scale + 0.5f);
    }

    public static void openMarket(Context context, String pkg) {
        // A market: link opens the store page for the package; with no store installed the start
        // throws to the caller.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
        context.startActivity(intent);
    }

    public static boolean openAppUrl(Context context, String pkg, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // setPackage limits the VIEW intent to that one app; if it can't handle the URL or
            // isn't installed, false comes back.
            intent.setPackage(pkg);
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public static boolean hasPermission(Activity activity, String perm) {
        // Activity.checkSelfPermission exists only from API 23, so callers on older devices need
        // another route.
        return activity.checkSelfPermission(perm) == PackageManager.PERMISSION_GRANTED;
    }
}
