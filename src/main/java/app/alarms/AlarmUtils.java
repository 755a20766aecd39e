/*
 * Schedules, moves and cancels exact wake-up alarms that send WorkManager's delay-met command to
 * SystemAlarmService for one work id and generation. setAlarm looks up the stored system id for
 * the work in WorkDatabase. If one exists, it cancels the old alarm and schedules again under that
 * id; if not, it takes a new id from IdGenerator, stores it, then schedules. removeAlarm cancels
 * the alarm and deletes the stored id. Scheduling and cancelling both rebuild the intent through
 * createDelayMetIntent and use the system id as request code, so cancelAlarm finds the
 * PendingIntent that scheduleExactAlarm registered.
 */
package app.alarms;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.work.Logger;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.background.systemalarm.SystemAlarmService;
import androidx.work.impl.model.SystemIdInfo;
import androidx.work.impl.model.SystemIdInfoDao;
import androidx.work.impl.model.SystemIdInfoKt;
import androidx.work.impl.model.WorkGenerationalId;
import androidx.work.impl.utils.IdGenerator;

public class AlarmUtils {
    public static final String TAG = Logger.tagWithPrefix("Alarms");

    /**
     * The delay-met command that WorkManager's CommandHandler builds (its factory is package-private):
     * the work's id and generation sent to the SystemAlarmService under ACTION_DELAY_MET.
     */
    public static Intent createDelayMetIntent(Context context, WorkGenerationalId workId) {
        Intent intent = new Intent(context, SystemAlarmService.class);
        intent.setAction("ACTION_DELAY_MET");
        intent.putExtra("KEY_WORKSPEC_ID", workId.getWorkSpecId());
        intent.putExtra("KEY_WORKSPEC_GENERATION", workId.getGeneration());
        return intent;
    }

    /**
     * Does nothing when no system id is stored for the work. Otherwise the alarm is cancelled
     * before the row is deleted, because the stored id is needed to rebuild the PendingIntent.
     */
    public static void removeAlarm(Context context, WorkDatabase database, WorkGenerationalId workId) {
        SystemIdInfoDao dao = database.systemIdInfoDao();
        SystemIdInfo record = dao.getSystemIdInfo(workId);
        if (record != null) {
            cancelAlarm(context, workId, record.systemId);
            Logger.get().debug(TAG, "Removing SystemIdInfo for workSpecId (" + workId + ")");
            dao.removeSystemIdInfo(workId);
        }
    }

    /**
     * The two null checks make this a no-op when no alarm is registered or when the AlarmManager
     * service is unavailable.
     */
    public static void cancelAlarm(Context context, WorkGenerationalId workId, int systemId) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // FLAG_NO_CREATE only looks up an existing PendingIntent; it is null when no alarm was set.
        PendingIntent pendingIntent = PendingIntent.getService(context, systemId, createDelayMetIntent(context, workId), PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        if (pendingIntent != null) {
            if (alarmManager != null) {
                Logger.get().debug(TAG, "Cancelling existing alarm with (workSpecId, systemId) (" + workId + ", " + systemId + ")");
                alarmManager.cancel(pendingIntent);
            }
        }
    }

    /**
     * Reusing the stored system id keeps one request code per work id. The old alarm is cancelled
     * before the new trigger time is set.
     */
    public static void setAlarm(Context context, WorkDatabase database, WorkGenerationalId workId, long triggerAtMillis) {
        SystemIdInfoDao dao = database.systemIdInfoDao();
        SystemIdInfo record = dao.getSystemIdInfo(workId);
        if (record != null) {
            cancelAlarm(context, workId, record.systemId);
            scheduleExactAlarm(context, workId, record.systemId, triggerAtMillis);
        } else {
            // The new id is saved before scheduling, so later setAlarm or removeAlarm calls find
            // it and reuse or cancel the same alarm.
            int systemId = new IdGenerator(database).nextAlarmManagerId();
            dao.insertSystemIdInfo(SystemIdInfoKt.systemIdInfo(workId, systemId));
            scheduleExactAlarm(context, workId, systemId, triggerAtMillis);
        }
    }

    /**
     * FLAG_UPDATE_CURRENT reuses a matching PendingIntent and replaces its extras, so the alarm
     * carries the latest generation. RTC_WAKEUP reads triggerAtMillis as wall-clock epoch
     * milliseconds and wakes the device.
     */
    public static void scheduleExactAlarm(Context context, WorkGenerationalId workId, int systemId, long triggerAtMillis) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getService(context, systemId, createDelayMetIntent(context, workId), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Without an AlarmManager nothing is scheduled and no error is raised, although a stored
        // id may already exist.
        if (alarmManager != null) {
            ExactAlarms.setExact(alarmManager, AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
        }
    }

    /**
     * Holds the single AlarmManager.setExact call used by scheduleExactAlarm.
     */
    public static class ExactAlarms {
        public static void setExact(AlarmManager alarmManager, int type, long triggerAtMillis, PendingIntent pendingIntent) {
            alarmManager.setExact(type, triggerAtMillis, pendingIntent);
        }
    }
}
