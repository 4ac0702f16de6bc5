// Stand-in for the Play Store's P2P service: answers each call from what it was given; installs nothing.
package com.android.vending.p2p.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ResultReceiver;

import com.android.vending.p2p.client.P2pServiceBinder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Request status 2 means done, 1 failed. Not-installable reasons: 1 a file is no app, 2 the files
 * are of different apps. Install status 1 while it reads the files, 2 once all are read.
 */
public class P2pService extends Service {
  private final Map<String, String[]> appFiles = new HashMap<>();
  private final Set<String> packages = new LinkedHashSet<>();
  private final Set<String> eligibleUpdatesRequests = new LinkedHashSet<>();

  @Override
  public IBinder onBind(Intent intent) {
    return new P2pServiceBinder() {
      @Override
      protected Bundle call(String method, Bundle args) {
        return answer(method, args);
      }
    };
  }

  private Bundle answer(String method, Bundle args) {
    ResultReceiver receiver = args.getParcelable("receiver");
    String requestId = args.getString("request_id");
    String[] uris = args.getStringArray("app_file_uris");
    if (uris != null) {
      requestId = "app-files-" + appFiles.size();
      appFiles.put(requestId, uris);
    }
    switch (method) {
      case "start":
        return status(null, 2);
      case "evaluate":
        receiver.send(0, evaluate(requestId, appFiles.get(requestId)));
        break;
      case "install":
      case "update":
        install(requestId, appFiles.get(requestId), receiver);
        break;
      case "get_eligible_updates":
        eligibleUpdatesRequests.add(requestId);
        Bundle progress = status(requestId, 2);
        progress.putInt("app_count", packages.size());
        receiver.send(0, progress);
        Bundle found = status(requestId, 2);
        found.putStringArray("doc_ids", packages.toArray(new String[0]));
        receiver.send(0, found);
        break;
      case "stop_get_eligible_updates":
        Bundle stop = status(requestId, 2);
        stop.putInt("stop_request_status", eligibleUpdatesRequests.remove(requestId) ? 2 : 1);
        receiver.send(0, stop);
        break;
      case "get_consent_prompt_for_app_updates":
        receiver.send(0, consent(args.getString("update_token")));
        break;
      default:
        receiver.send(0, status(requestId, 1));
    }
    return null;
  }

  private Bundle evaluate(String requestId, String[] uris) {
    if (uris == null) {
      return status(requestId, 1);
    }
    Bundle result = status(requestId, 2);
    List<Integer> reasons = new ArrayList<>();
    String packageName = null;
    for (String uri : uris) {
      PackageInfo info = readPackage(uri);
      if (info == null) {
        reasons.add(1);
      } else if (packageName != null && !packageName.equals(info.packageName)) {
        reasons.add(2);
      } else {
        packageName = info.packageName;
        List<String> permissions =
            info.requestedPermissions == null ? List.of() : Arrays.asList(info.requestedPermissions);
        result.putBoolean("contains_ads",
            result.getBoolean("contains_ads") || permissions.contains("com.google.android.gms.permission.AD_ID"));
        result.putBoolean("contains_iap",
            result.getBoolean("contains_iap") || permissions.contains("com.android.vending.BILLING"));
      }
    }
    result.putBoolean("play_installable", reasons.isEmpty());
    result.putIntArray("not_installable_reason_codes", reasons.stream().mapToInt(i -> i).toArray());
    if (reasons.isEmpty()) {
      packages.add(packageName);
    }
    return result;
  }

  private void install(String requestId, String[] uris, ResultReceiver receiver) {
    // What evaluate finds not installable is refused.
    if (uris == null || !evaluate(requestId, uris).getBoolean("play_installable")) {
      receiver.send(0, status(requestId, 1));
      return;
    }
    List<File> files = new ArrayList<>();
    long total = 0;
    for (String uri : uris) {
      File file = copy(uri);
      if (file == null) {
        receiver.send(0, status(requestId, 1));
        return;
      }
      files.add(file);
      total += file.length();
    }
    long read = 0;
    for (int i = 0; i < files.size(); i++) {
      File file = files.get(i);
      read += file.length();
      file.delete();
      Bundle progress = status(requestId, 2);
      progress.putInt("install_status", i == files.size() - 1 ? 2 : 1);
      progress.putLong("bytes_downloaded", read);
      progress.putLong("total_bytes", total);
      receiver.send(0, progress);
    }
  }

  /** An empty token asks for consent through an intent (reason 3); a given one is renewed. */
  private Bundle consent(String updateToken) {
    if (updateToken == null || updateToken.isEmpty()) {
      Intent intent = new Intent("com.android.vending.p2p.CONSENT_FOR_APP_UPDATES").setPackage(getPackageName());
      Bundle result = status(null, 2);
      result.putParcelable("pending_intent", PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE));
      result.putInt("pending_intent_reason", 3);
      return result;
    }
    Bundle result = status(null, 2);
    result.putInt("update_token_request_status", 2);
    result.putString("update_token", UUID.randomUUID().toString());
    return result;
  }

  private PackageInfo readPackage(String uri) {
    File file = copy(uri);
    if (file == null) {
      return null;
    }
    PackageInfo info = getPackageManager().getPackageArchiveInfo(file.getPath(), PackageManager.GET_PERMISSIONS);
    file.delete();
    return info;
  }

  /** Copies an app file to the cache, or gives null when it can't be read. */
  private File copy(String uri) {
    try (InputStream in = getContentResolver().openInputStream(Uri.parse(uri))) {
      File file = File.createTempFile("app", ".apk", getCacheDir());
      Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
      return file;
    } catch (IOException | SecurityException e) {
      return null;
    }
  }

  private static Bundle status(String requestId, int status) {
    Bundle bundle = new Bundle();
    bundle.putString("request_id", requestId);
    bundle.putInt("request_status", status);
    return bundle;
  }
}
