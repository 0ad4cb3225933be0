package unnamed;

import android.util.Base64OutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callable with two modes chosen by kind. Kind 0 drains every stored heartbeat into JSON of the
 * form {"heartbeats":[{"agent","dates"}],"version":"2"}, gzips it, Base64-encodes it and returns
 * the string. Any other kind stores one heartbeat for the current user agent at the current time.
 * Both modes lock the coordinator, so draining and recording never interleave.
 */
public final class HeartbeatPayloadTask implements Callable {
  public final int kind;

  public final HeartbeatCoordinator coordinator;

  public HeartbeatPayloadTask(HeartbeatCoordinator firebaseAppInfoHelper, int i) {
    this.kind = i;
    this.coordinator = firebaseAppInfoHelper;
  }

  private Object buildPayload() throws JSONException, IOException {
    HeartbeatCoordinator owner = this.coordinator;
    synchronized (owner) {
      HeartbeatStorage storage = (HeartbeatStorage) owner.storageProvider.get();
      ArrayList arrayList = storage.getHeartbeats();
      // Storage is cleared before encoding, so entries already read are gone even if encoding then
      // throws.
      storage.clearHeartbeats();
      JSONArray jSONArray = new JSONArray();
      for (int i = 0; i < arrayList.size(); i++) {
        HeartbeatEntry entry = (HeartbeatEntry) arrayList.get(i);
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("agent", entry.agent);
        jSONObject.put("dates", new JSONArray(entry.dates));
        jSONArray.put(jSONObject);
      }
      JSONObject jSONObject2 = new JSONObject();
      jSONObject2.put("heartbeats", jSONArray);
      jSONObject2.put("version", "2");
      ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
      // Flags 11 combine NO_PADDING, NO_WRAP and URL_SAFE. Data flows from gzip into Base64 and
      // then into the byte buffer; closing gzip first writes its trailer, and closing Base64
      // flushes the final characters, both before toString reads the buffer.
      try (Base64OutputStream base64OutputStream = new Base64OutputStream(byteArrayOutputStream, 11)) {
        try (GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(base64OutputStream)) {
          gZIPOutputStream.write(jSONObject2.toString().getBytes("UTF-8"));
        }
      }
      return byteArrayOutputStream.toString("UTF-8");
    }
  }

  private Object recordHeartbeat() {
    HeartbeatCoordinator owner = this.coordinator;
    synchronized (owner) {
      HeartbeatStorage storage = (HeartbeatStorage) owner.storageProvider.get();
      long currentTimeMillis = System.currentTimeMillis();
      storage.storeHeartbeat(((UserAgentSource) owner.userAgentProvider.get()).getUserAgent(), currentTimeMillis);
      return null;
    }
  }

  @Override
  public final Object call() throws IOException, JSONException {
    switch (kind) {
      case 0:
        return buildPayload();
      default:
        recordHeartbeat();
        return null;
    }
  }
}
