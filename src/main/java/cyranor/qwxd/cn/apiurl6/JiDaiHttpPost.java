/*
 * Sends each backend request as a JSON POST on a new thread and hands the parsed answer, or the
 * exception, to a Get callback on the main thread. The three public calls differ only in path,
 * body and the type that Gson parses the answer into.
 */
package cyranor.qwxd.cn.apiurl6;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import cyranor.qwxd.cn.bean.BaseBean;
import cyranor.qwxd.cn.bean.JiDaiCityBean;
import cyranor.qwxd.cn.bean.JiGouListBean;
import cyranor.qwxd.cn.bean.LoginBean;

/**
 * The backend calls: JSON POSTs to the base URL, the system property jidai.baseUrl (this machine's
 * port 8080 when unset). Answers come back on the main thread.
 */
public class JiDaiHttpPost {
    /**
     * Both methods are called only through the main-looper Handler in post, never on the worker
     * thread.
     */
    public interface Get<T> {
        void success(T t);

        void error(Throwable error);
    }

    public static void jidaiapigetCityList(Get<JiDaiCityBean> get) {
        post("jidaiapi/getCityList", "{}", JiDaiCityBean.class, get);
    }

    public static void jidaiapiupdateUserInfo(JiDaiBody body, Get<BaseBean<LoginBean>> get) {
        // The TypeToken keeps the generic type, so Gson fills data as a LoginBean rather than a
        // plain map.
        post("jidaiapi/updateUserInfo", new Gson().toJson(body), new TypeToken<BaseBean<LoginBean>>() {
        }.getType(), get);
    }

    public static void jidaiapigetjg(Get<JiGouListBean> get) {
        post("jidaiapi/getjg", "{}", JiGouListBean.class, get);
    }

    private static <T> void post(String path, String json, Type type, Get<T> get) {
        Handler main = new Handler(Looper.getMainLooper());
        // Read each time a call starts, so changing jidai.baseUrl affects later calls only; the
        // path is appended as is, so the base URL must end with a slash.
        String url = System.getProperty("jidai.baseUrl", "http://127.0.0.1:8080/") + path;
        // Each call gets its own thread, so the answers to two calls may arrive in either order.
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(json.getBytes(StandardCharsets.UTF_8));
                }
                // An HTTP status of 400 or more makes getInputStream throw, which sends the call
                // to error; a failure reported only in the JSON code and msg still reaches
                // success.
                try (Reader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                    T answer = new Gson().fromJson(in, type);
                    main.post(() -> get.success(answer));
                }
            } catch (Exception e) {
                main.post(() -> get.error(e));
            }
        }).start();
    }
}
