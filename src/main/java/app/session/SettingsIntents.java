/*
 * Opens system and device-maker settings screens that govern notifications, battery optimisation,
 * auto-start and background running. Brand checks from DeviceUtils choose which screens to try. An
 * explicit component launch throws when its activity is absent, and the caller catches that to try
 * the next screen, so the manager methods form fallback chains whose last step may still throw.
 * requestIgnoreBattery and openNotificationSettingsSafe catch and print their failures.
 */
package app.session;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import androidx.annotation.NonNull;

import com.xuexiang.xui.utils.DeviceUtils;

import java.util.Locale;

public class SettingsIntents {

  /**
   * Declares throws Exception; openNotificationSettingsSafe is the wrapper that catches it.
   */
  public static void openNotificationSettings(Context context) throws Exception {
    Intent intent = new Intent();
    intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
    intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
    intent.putExtra("app_uid", context.getApplicationInfo().uid);
    context.startActivity(intent);
  }

  public static void openSettings(Context context) {
    context.startActivity(new Intent(Settings.ACTION_SETTINGS));
  }

  public static boolean isIgnoringBattery(Context context) {
    PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    if (powerManager != null) {
      return powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
    }
    // When no PowerManager is available the app counts as not exempt, so showOptimizedToast asks
    // for the exemption.
    return false;
  }

  public static void launchApp(@NonNull Context context, @NonNull String packageName) {
    PackageManager packageManager = context.getPackageManager();

    // A null launch intent, from a missing package or one without a launcher activity, makes this
    // return silently without throwing.
    Intent launchIntent = packageManager.getLaunchIntentForPackage(packageName);
    if (launchIntent != null) {
      // NEW_TASK lets this start an activity from a non-activity context such as the application.
      launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(launchIntent);
    }
  }

  public static void startComponent(@NonNull Context context, @NonNull String packageName,
                                    @NonNull String className) {
    Intent intent = new Intent();
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    ComponentName cn = new ComponentName(packageName, className);
    intent.setComponent(cn);
    // If the explicit component isn't installed, startActivity throws ActivityNotFoundException,
    // which the callers use to move to their next candidate.
    context.startActivity(intent);
  }

  public static void openHonorManager(Context context) throws Exception {
    // Tries two class names in the same package; if the second also fails, its exception reaches
    // the caller.
    try {
      startComponent(context, "com.hihonor.systemmanager",
          "com.huawei.systemmanager.mainscreen.MainScreenActivity");
    } catch (Exception e) {
      startComponent(context, "com.hihonor.systemmanager",
          "com.hihonor.systemmanager.mainscreen.MainScreenActivity");
    }
  }

  public static void openHuaweiBootStart(Context context) throws Exception {
    try {
      startComponent(context, "com.huawei.systemmanager",
          "com.huawei.systemmanager.optimize.bootstart.BootStartActivity");
    } catch (Exception e) {
      // Falls back to the next method in the chain, the manager's main screen.
      openHuaweiManager(context);
    }
  }

  public static void openHuaweiManager(Context context) throws Exception {
    try {
      startComponent(context, "com.huawei.systemmanager",
          "com.huawei.systemmanager.mainscreen.MainScreenActivity");
    } catch (Exception ex) {
      openHonorManager(context);
    }
  }

  public static void requestIgnoreBattery(Context context) {
    try {
      Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
      // The package: URI tells the system exemption dialog which app it is about.
      intent.setData(Uri.parse("package:" + context.getPackageName()));
      context.startActivity(intent);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public static void openAutoStart(Context context) {
    // Each branch targets one brand, and a brand matching none of the checks opens nothing. In the
    // nested launchApp fallbacks below, each next package is tried only when the previous
    // launchApp call throws.
    if (DeviceUtils.isHuawei()) {
      try {
        SettingsIntents.openSettings(context);
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else if (DeviceUtils.isOppo()) {
      try {
        SettingsIntents.launchApp(context, "com.coloros.phonemanager");
      } catch (Exception phoneManagerError) {
        try {
          SettingsIntents.launchApp(context, "com.oppo.safe");
        } catch (Exception safeError) {
          try {
            SettingsIntents.launchApp(context, "com.coloros.oppoguardelf");
          } catch (Exception guardError) {
            try {
              SettingsIntents.launchApp(context, "com.coloros.safecenter");
            } catch (Exception safeCenterError) {
              // If the last package also fails, general settings open; an exception from that call
              // is not caught here.
              SettingsIntents.openSettings(context);
            }
          }
        }
      }
    } else if (DeviceUtils.isVivo()) {
      try {
        SettingsIntents.launchApp(context, "com.iqoo.secure");
      } catch (Exception iqooError) {
      }
    } else if (DeviceUtils.isXiaomi()) {
      try {
        SettingsIntents.startComponent(context, "com.miui.securitycenter",
            "com.miui.permcenter.autostart.AutoStartManagementActivity");
      } catch (Exception miuiError) {
      }
    } else if (Build.BRAND.toLowerCase(Locale.ROOT).contains("samsung")) {

    }
  }

  public static void openBackgroundSettings(Context context) {
    if (DeviceUtils.isHuawei()) {
      try {
        // Enters the startup-manager chain: the startup list, then the boot-start screen, then the
        // manager main screen under two packages. Only a failure of the final step reaches this
        // catch.
        openHuaweiStartup(context);
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else if (DeviceUtils.isOppo()) {
      try {
        SettingsIntents.launchApp(context, "com.coloros.phonemanager");
      } catch (Exception phoneManagerError) {
        try {
          SettingsIntents.launchApp(context, "com.oppo.safe");
        } catch (Exception safeError) {
          try {
            SettingsIntents.launchApp(context, "com.coloros.oppoguardelf");
          } catch (Exception guardError) {
            try {
              SettingsIntents.launchApp(context, "com.coloros.safecenter");
            } catch (Exception safeCenterError) {
              SettingsFallback.open(context);
            }
          }
        }
      }
    } else if (DeviceUtils.isVivo()) {
      try {
        SettingsIntents.launchApp(context, "com.iqoo.secure");
      } catch (Exception iqooError) {
      }
    } else if (DeviceUtils.isXiaomi()) {
      try {
        SettingsIntents.startComponent(context, "com.miui.powerkeeper",
            "com.miui.powerkeeper.ui.HiddenAppsContainerManagementActivity");
      } catch (Exception miuiError) {
      }
    } else if (Build.BRAND.toLowerCase(Locale.ROOT).contains("samsung")) {

    }
  }

  public static void openHuaweiStartup(Context context) throws Exception {
    try {
      SettingsIntents.startComponent(context, "com.huawei.systemmanager",
          "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
    } catch (Exception e) {
      openHuaweiBootStart(context);
    }
  }

  public static void showOptimizedToast(Context context) {
    // If the app is already exempt, only a warning toast saying so is shown; otherwise the system
    // is asked for the exemption.
    if (isIgnoringBattery(context)) {
      es.dmoral.toasty.Toasty.warning(context, "已优化").show();
    } else {
      requestIgnoreBattery(context);
    }
  }

  public static void openNotificationSettingsSafe(Context context) {
    try {
      SettingsIntents.openNotificationSettings(context);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
