/*
 * Collects the browsers that the PackageManager reports, finds the default one among them and the
 * ones whose package is a known browser, and sums this up in one status code. create does all the
 * work over the single query result. The instance initializer sets appIndex to -1 so that "default
 * not in the list" can be told apart from index 0.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.evvania.kmsshared.Utils;

import java.util.ArrayList;
import java.util.List;

public final class LauncherAppInfo {
	private static final int APP_LISTED_DIFFERENT = 2;
	private static final int APP_LISTED_MATCHING = 0;
	private static final int APP_LISTED_NONE = 3;
	private static final int APP_NOT_LISTED_DIFFERENT_MANY = 1;

	private int appIndex;
	private String appLabel;

	public ResolveInfo launcherInfo;
	private List matchingIndexes;
	private List matchingLabels;
	private String packageName;
	private List resolveInfos;
	private int status;
	
	{
		this.appIndex = -1;
		this.matchingIndexes = new ArrayList();
		this.matchingLabels = new ArrayList();
	}

	public final boolean isCurrentAppListed() {
		return this.matchingIndexes.indexOf(this.appIndex) >= 0;
	}

	public static LauncherAppInfo create(PackageManager pm) {
		List<ResolveInfo> resolveInfos;
		LauncherAppInfo info = new LauncherAppInfo();
		info.resolveInfos = resolveInfos = Utils.queryBrowsers(pm);
		info.launcherInfo = Utils.resolveBrowser(pm);
		for (int i = 0; i < resolveInfos.size(); i++) {
			ResolveInfo resolveInfo = (ResolveInfo) resolveInfos.get(i);
			if (BrowserPackages.isKnownBrowser(resolveInfo.activityInfo.applicationInfo.packageName)) {
				info.matchingIndexes.add(i);
			}
			if (resolveInfo.activityInfo.applicationInfo.packageName
					.equals(info.launcherInfo.activityInfo.applicationInfo.packageName)) {
				info.packageName = info.launcherInfo.activityInfo.applicationInfo.packageName;
				info.appIndex = i;
			}
		}
		// The label comes from the default browser's entry, or from the only entry when the list
		// has exactly one. Otherwise appLabel stays null.
		if (info.appIndex != -1) {
			info.appLabel = pm
					.getApplicationLabel(
							((ResolveInfo) info.resolveInfos.get(info.appIndex)).activityInfo.applicationInfo)
					.toString();
		} else if (info.resolveInfos.size() == 1) {
			info.appLabel = pm
					.getApplicationLabel(((ResolveInfo) info.resolveInfos.get(0)).activityInfo.applicationInfo)
					.toString();
		}
		if (!info.matchingIndexes.isEmpty()) {
			for (int i = 0; i < info.matchingIndexes.size(); i++) {
				int idx = ((Integer) info.matchingIndexes.get(i)).intValue();
				String label = pm
						.getApplicationLabel(((ResolveInfo) info.resolveInfos.get(idx)).activityInfo.applicationInfo)
						.toString();
				info.matchingLabels.add(label);
			}
		}
		// The checks run in order, so having no known browser gives APP_LISTED_NONE whatever the
		// default is. Example: entries [A, B, C] where A and C are known and B is the default give
		// matchingIndexes [0, 2] and appIndex 1. Index 1 is not in that list, so the status is
		// APP_LISTED_DIFFERENT.
		if (info.matchingIndexes.isEmpty()) {
			info.status = APP_LISTED_NONE;
		} else if (info.appIndex == -1 && info.resolveInfos.size() > 1) {
			info.status = APP_NOT_LISTED_DIFFERENT_MANY;
		} else if (!info.isCurrentAppListed()) {
			info.status = APP_LISTED_DIFFERENT;
		} else {
			info.status = APP_LISTED_MATCHING;
		}
		return info;
	}
}
