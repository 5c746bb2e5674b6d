// Small replacement for the aigestudio DatePicker library: keeps the dates ("yyyy-M-d") that get a top-right mark, written from the app's calls.
package cn.aigestudio.datepicker.bizs.calendars;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DPCManager {

    private static DPCManager instance;

    private final Set<String> decorTR = new HashSet<>();

    public static synchronized DPCManager getInstance() {
        if (instance == null) {
            instance = new DPCManager();
        }
        return instance;
    }

    public void cleanCache() {
        decorTR.clear();
    }

    public void setDecorTR(List<String> dates) {
        decorTR.addAll(dates);
    }

    public boolean isDecorTR(String date) {
        return decorTR.contains(date);
    }
}
