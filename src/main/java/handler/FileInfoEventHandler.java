package handler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import cn.bralaro.core.progress.FileInformationEvent;

/** Keeps the last status event of each transfer with a PC, by task id, for the PC side's progress. */
public class FileInfoEventHandler {

    private static final FileInfoEventHandler instance = new FileInfoEventHandler();

    private final Map<String, FileInformationEvent> lastEvents = new ConcurrentHashMap<>();

    public static FileInfoEventHandler getInstance() {
        return instance;
    }

    public void handFileInformationEvent(FileInformationEvent event) {
        lastEvents.put(event.getEntity().getTaskid(), event);
    }
}
