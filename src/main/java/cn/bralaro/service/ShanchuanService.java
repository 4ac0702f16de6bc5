package cn.bralaro.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.entity.HistoryEntity;
import app.tobesend.TobeSendTaskManager;
import app.transfer.ClientInfo;
import clients.ClientManager;
import cn.bralaro.core.phone.waiter.ShareMessage;
import config.AdConfig;
import download.SharedFileUrls;
import fi.iki.elonen.NanoHTTPD;
import logging.AppLogger;
import tasks.TaskRepository;

/**
 * The sender's file server, bound by ServiceBindProxy: serves the files of the tasks that this device shares at the
 * URLs that SharedFileUrls builds (a folder's or app bundle's path gives its child list), with Range requests,
 * offers the queued files to a receiver that joins, and confirms the receivers' unfinished tasks before they resume.
 * It listens on the "server_port" setting, on all addresses unless the "server_host" setting names one.
 */
public class ShanchuanService extends Service {

    private final IBinder binder = new LocalBinder();
    private FileServer server;

    public class LocalBinder extends Binder {
        public ShanchuanService getService() {
            return ShanchuanService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /** Starts the server unless it runs; false when the port can't be taken. */
    public synchronized boolean startServer() {
        if (server != null && server.isAlive()) {
            return true;
        }
        server = new FileServer(AdConfig.getString("server_host", null), SharedFileUrls.serverPort());
        try {
            server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
            return true;
        } catch (IOException e) {
            AppLogger.e("ShanchuanService", "server start failed", e);
            server = null;
            return false;
        }
    }

    public synchronized void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    @Override
    public void onDestroy() {
        stopServer();
        super.onDestroy();
    }

    static class FileServer extends NanoHTTPD {

        FileServer(String host, int port) {
            super(host, port);
        }

        @Override
        public Response serve(IHTTPSession session) {
            try {
                if ("/download".equals(session.getUri())) {
                    return download(session);
                }
                if ("/range".equals(session.getUri()) && session.getMethod() == Method.POST) {
                    return takeRangeTasks(session);
                }
                if ("/connect".equals(session.getUri()) && session.getMethod() == Method.POST) {
                    return connect(session);
                }
                return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "not found");
            } catch (IOException | ResponseException e) {
                return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, e.getMessage());
            }
        }

        private Response download(IHTTPSession session) throws IOException {
            Map<String, String> params = session.getParms();
            HistoryEntity task = TaskRepository.getInstance().getSharedTask(params.get("taskid"));
            File file = task == null ? null : sharedFile(task, params.get("path"));
            if (file == null || !file.exists()) {
                return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "no such shared file");
            }
            if (file.isDirectory()) {
                return newFixedLengthResponse(Response.Status.OK, "application/json", task.getFolder_info());
            }
            String eTag = Integer.toHexString((file.getAbsolutePath() + file.lastModified() + file.length()).hashCode());
            long start = 0;
            String range = session.getHeaders().get("range");
            String ifRange = session.getHeaders().get("if-range");
            if (range != null && range.startsWith("bytes=") && range.endsWith("-") && (ifRange == null || ifRange.equals(eTag))) {
                start = Long.parseLong(range.substring(6, range.length() - 1));
            }
            if (start > file.length()) {
                return newFixedLengthResponse(Response.Status.RANGE_NOT_SATISFIABLE, MIME_PLAINTEXT, "");
            }
            InputStream in = new FileInputStream(file);
            in.skip(start);
            Response response = newFixedLengthResponse(start > 0 ? Response.Status.PARTIAL_CONTENT : Response.Status.OK,
                    "application/octet-stream", in, file.length() - start);
            response.addHeader("ETag", eTag);
            if (start > 0) {
                response.addHeader("Content-Range", "bytes " + start + "-" + (file.length() - 1) + "/" + file.length());
            }
            return response;
        }

        /**
         * The task's own path, a path inside its folder, or a child given relative to it (an app bundle's
         * "/base.apk"); null for anything else.
         */
        private static File sharedFile(HistoryEntity task, String path) throws IOException {
            if (TextUtils.isEmpty(path) || TextUtils.isEmpty(task.getF_path())) {
                return null;
            }
            File root = new File(task.getF_path()).getCanonicalFile();
            File file = new File(path).getCanonicalFile();
            if (file.equals(root)) {
                return file;
            }
            if (!root.isDirectory()) {
                return null;
            }
            if (!file.getPath().startsWith(root.getPath() + File.separator)) {
                file = new File(root, path).getCanonicalFile();
            }
            return file.getPath().startsWith(root.getPath() + File.separator) ? file : null;
        }

        /**
         * Each unfinished task that a receiver names must be one that this device sent to that receiver: still shared
         * under its task id, or else (after a restart) one of the sent records kept in the history, of the posted path
         * to that receiver, which is shared again under the posted task id and folder info. If any is refused, none is.
         */
        private Response takeRangeTasks(IHTTPSession session) throws IOException, ResponseException {
            List<ShareMessage> messages = new Gson().fromJson(postData(session), new TypeToken<List<ShareMessage>>() {
            }.getType());
            List<HistoryEntity> sharedAgain = new ArrayList<>();
            for (ShareMessage message : messages) {
                HistoryEntity task = TaskRepository.getInstance().getSharedTask(message.getTaskid());
                if (task == null && message.getTaskid() != null) {
                    task = TaskRepository.getInstance().findSentTask(message.getImei(), message.getFile_path());
                    if (task != null) {
                        task.setTaskid(message.getTaskid());
                        task.setFolder_info(message.getFolder_info());
                        sharedAgain.add(task);
                    }
                }
                if (task == null || !TextUtils.equals(task.getR_device_id(), message.getImei())) {
                    return newFixedLengthResponse(Response.Status.FORBIDDEN, MIME_PLAINTEXT, "not sent to this peer");
                }
            }
            for (HistoryEntity task : sharedAgain) {
                TaskRepository.getInstance().addTask(task);
            }
            return newFixedLengthResponse(Response.Status.OK, MIME_PLAINTEXT, "ok");
        }

        /**
         * A receiver that joined introduces itself: it is kept as a connected peer, each queued item becomes its
         * task (shared and kept in the history) and is offered to it, and the queue is cleared.
         */
        private Response connect(IHTTPSession session) throws IOException, ResponseException {
            Gson gson = new Gson();
            ClientInfo client = gson.fromJson(postData(session), ClientInfo.class);
            ClientManager.getInstance().addClient(client);
            String serverIp = SharedFileUrls.serverIp();
            List<ShareMessage> offered = new ArrayList<>();
            for (HistoryEntity queued : TobeSendTaskManager.getInstance().getTasks()) {
                HistoryEntity task = queued.toHistoryItem(client, serverIp);
                if (task == null) continue;
                TaskRepository.getInstance().addTask(task);
                TaskRepository.getInstance().save(task);
                offered.add(ShareMessage.fromSentTask(task));
            }
            TobeSendTaskManager.getInstance().clear(true);
            JsonObject answer = new JsonObject();
            answer.add("client", gson.toJsonTree(ClientInfo.mine(serverIp, client.getSession())));
            answer.add("files", gson.toJsonTree(offered));
            return newFixedLengthResponse(Response.Status.OK, "application/json", answer.toString());
        }

        /** The JSON body of a POST. */
        private static String postData(IHTTPSession session) throws IOException, ResponseException {
            Map<String, String> body = new HashMap<>();
            session.parseBody(body);
            return body.get("postData");
        }
    }
}
