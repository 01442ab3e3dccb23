/*
 * Loads per-package version rules from an XML resource once and checks installed packages against
 * them. getInstance parses every ver element into the rules map on first use and caches the
 * instance. checkAppVersion looks up the rule for a package and reads that package's own minimum
 * for this app. It then compares both version codes and returns the outcome as a
 * VersionCheckResult.
 */
package versioncheck;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;

import com.hi.emojikeyboard.XmlIds;
import com.selvirel.commonlib.ResourceUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class VersionChecker {

    /**
     * Maps each pkname to its VersionRule; a repeated pkname replaces the earlier rule.
     */
    Map                  rules = new HashMap();

    private static VersionChecker instance = null;

    private VersionChecker() {
    }

    public static VersionChecker getInstance(Context context) {
        // Later calls return the cached instance whatever context they pass, so the rules are read
        // only once.
        if (instance != null) {
            return instance;
        }
        instance = new VersionChecker();

        Resources res = context.getResources();
        XmlResourceParser xml = res.getXml(XmlIds.version_control);
        if (xml == null) {
            return null;
        }
        try {
            int eventType;
            do {
                eventType = xml.next();
                // TextUtils.equals copes with the null name that non-tag events return. Entries
                // without a pkname are skipped.
                if (TextUtils.equals(xml.getName(), "ver") && eventType == XmlPullParser.START_TAG) {
                    String name = xml.getAttributeValue(null, "pkname");
                    if (!TextUtils.isEmpty(name))
                    {
                        VersionRule r = new VersionRule();
                        // Missing attributes default to min 0, recommend 0 and max 65536. With
                        // those defaults neither status -1 nor status 0 can arise for a
                        // non-negative version code.
                        r.minVersion = xml.getAttributeIntValue(null, "min", 0);
                        r.recommendVersion = xml.getAttributeIntValue(null, "recommend", 0);
                        r.maxVersion = xml.getAttributeIntValue(null, "max", 65536);
                        instance.rules.put(name, r);
                    }
                }
            } while (eventType != XmlPullParser.END_DOCUMENT);
        }
        catch (XmlPullParserException e) {
            // A parse error ends the loop, and the rules read before it are kept.
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        xml.close();
        return instance;
    }

    // Status: -1 below minimum, 0 below recommended, -3 this app too old for the package,
    // -2 package not installed; null when no rule applies or the version is fine.
    public final VersionCheckResult checkAppVersion(Context own, String packageName) {
        VersionCheckResult result = null;
        VersionRule rule = (VersionRule) rules.get(packageName);

        if (rule == null) {
            return result;
        }

        try {
            // If the package is missing, here or in getPackageInfo, NameNotFoundException is
            // thrown and reported as status -2 with no label.
            Context ctx = own.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
            PackageInfo pi = own.getPackageManager().getPackageInfo(packageName, 0);
            ApplicationInfo ai = pi.applicationInfo;
            int requireVersionCode = 0;
            try {
                // The other package's minVersion string resource names the oldest version code of
                // this app it accepts. If it is missing or not a number, requireVersionCode stays
                // 0 and the check passes.
                String mv = ResourceUtils.getStringByName(ctx, "minVersion");
                requireVersionCode = Integer.valueOf(mv);
            }
            catch (Resources.NotFoundException | IllegalAccessError | NumberFormatException ne) {

            }
            PackageInfo myPI = own.getPackageManager().getPackageInfo(own.getPackageName(), 0);
            // Example: with rule min 10 and recommend 20 and this app new enough, installed code 5
            // gives -1, 15 gives 0 and 25 gives null. If minVersion is 120 and this app's code is
            // 100, the result is -3.
            if (requireVersionCode <= myPI.versionCode) {
                if (pi.versionCode < rule.minVersion) {
                    result = new VersionCheckResult();
                    result.status = -1;
                    result.label = ctx.getPackageManager().getApplicationLabel(ai).toString();
                }
                else if (pi.versionCode >= rule.minVersion && pi.versionCode < rule.recommendVersion) {
                    result = new VersionCheckResult();
                    result.status = 0;
                    result.label = ctx.getPackageManager().getApplicationLabel(ai).toString();
                }
            }
            else {
                result = new VersionCheckResult();
                result.status = -3;
                result.label = ctx.getPackageManager().getApplicationLabel(ai).toString();
            }

        }
        catch (PackageManager.NameNotFoundException e) {
            result = new VersionCheckResult();
            result.status = -2;
            result.label = null;
        }
        return result;
    }
}
