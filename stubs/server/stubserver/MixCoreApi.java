/*
 * Part of the server stand-in: MixSDK's core routes (the gateway and what auth, role and
 * event reports, notices and online-time reports ask).
 */
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

final class MixCoreApi {

    private MixCoreApi() {
    }

    static void register() {
        MixApi.on("api/v1/handler", (p, ex) -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("urls", MixApi.urls());
            data.put("primary_key", Map.of("aes", Keys.KEY, "iv", Keys.IV, "rsa", Keys.RSA));
            data.put("auth_center_key", Map.of("appId", "stub-app", "secretKey", Keys.KEY));
            return MixApi.ok(data);
        });
    }
}
