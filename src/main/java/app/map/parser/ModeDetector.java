/*
 * Infers a travel mode from speed values stored in preferences and reports changes to a
 * ModeListener. start2 begins a handler loop in which each tick keeps a window of up to 16 recent
 * speeds and averages them. While the stored mode still matches currentMode, the tick runs
 * resolveMode on it and passes the result to applyResult when the service area is enabled.
 * resolveMode is a state machine keyed on the mode string, and it may start or cancel countdown
 * timers that all increment the shared tickCount, which later calls compare with 120. applyResult
 * stores the chosen mode in mode_txt_status and may start a two-minute stop timer.
 */
package app.map.parser;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.calvebex.travelsafely.lib.R;
import com.calvebex.travelsafely.lib.utils.TravelSafely;

import java.util.ArrayList;

public class ModeDetector {
    public final PrefsManager prefs;
    public final Handler handler;
    public final Context context;
    /**
     * Held so each tick can reschedule the same Runnable.
     */
    public Runnable tickRunnable;
    /**
     * Counts down while a manual mode stands still; see startManualTimer.
     */
    public CountDownTimer manualTimer;
    /**
     * Two-minute countdown started when an automatic mode stops; when it finishes it forces Not
     * moving.
     */
    public CountDownTimer notMovingTimer;
    /**
     * Mean of speedHistory from the latest tick that computed it; applyResult uses it to cancel
     * stopTimer.
     */
    public float averageSpeed = 0;
    /**
     * Rolling window of speeds, oldest first, capped at 16 entries by tick.
     */
    public final ArrayList<Float> speedHistory = new ArrayList<>();
    /**
     * Mode last accepted by applyResult or forced by a timer; each tick compares it with the
     * stored mode_txt_status.
     */
    public String currentMode = "";
    /**
     * Mode about to be reported; it persists between calls, so a null result in applyResult reuses
     * it.
     */
    public String pendingMode = "";
    /**
     * Shared by all three timers: each onTick adds one, and starts and cancels reset it to 1;
     * resolveMode treats 120 as about two minutes of stillness.
     */
    public int tickCount = 1;
    /**
     * Two-minute timer started by applyResult; a non-null value means one is pending.
     */
    public CountDownTimer stopTimer;

    /**
     * Callback for mode changes and for starting location updates; the boolean is true for changes
     * from applyResult and false when a timer resets the mode to Unknown.
     */
    public interface ModeListener {
        void onModeUpdate(String txt, int val, boolean b);

        void startLocationUpdate();
    }

    public final ModeListener listener;

    public ModeDetector(Context context, ModeListener listener) {
        this.context = context;
        // Ticks are posted to this thread's Looper, so the detector must be constructed on a
        // thread that has one.
        this.handler = new Handler(Looper.myLooper());
        this.listener = listener;
        // The return value is ignored and the static instance field is read instead, so this
        // relies on getInstance having set PrefsManager.instance.
        PrefsManager.getInstance(context);
        prefs = PrefsManager.instance;
    }

    /**
     * Starts the tick loop: the first tick runs as soon as the handler reaches it, and each tick
     * posts the next.
     */
    public void start2() {
        tickRunnable = this::tick;
        handler.postDelayed(tickRunnable, 0);
    }

    private void tick() {
        // Runs again about every second
        long now = SystemClock.elapsedRealtime();
        // Reschedules before the work so an exception below cannot stop the loop; the delay aims
        // for the next half-second mark, e.g. now=1200 gives 300 ms and now=1700 gives 800 ms.
        handler.postDelayed(tickRunnable, 1000 - (now + 500) % 1000);
        try {
            // Speeds are gathered only while some automatic mode is enabled; otherwise the window
            // is emptied, so the average restarts from zero once one is enabled again.
            if (prefs.getInt("AutoMotorist") == 1 || prefs.getInt("AutoCyclist") == 1 || prefs.getInt("AutoPedestrian") == 1) {
                // Removing the oldest only above 15 entries caps the window at 16: 16 entries
                // become 15, then the new speed makes 16 again.
                if (speedHistory.size() > 15) speedHistory.remove(0);
                float currentSpeed = prefs.getFloat("ts_speed");
                speedHistory.add(currentSpeed);
            } else {
                speedHistory.clear();
            }

            // The average and the automatic resolution run only when auto mode is on and the
            // network is connected.
            if (prefs.getBoolean("is_auto_mode_bool") && TravelSafely.getInstance().isNetworkConnected(context)) {
                // Reset first, so an empty window yields an average of 0.
                averageSpeed = 0;
                if (!speedHistory.isEmpty()) {
                    float sum = 0;
                    for (Float f : speedHistory) sum += f;
                    averageSpeed = sum / speedHistory.size();
                }

                // If another writer changed the stored mode, resolveMode is skipped and the
                // previous lastResult is applied instead. Initially lastResult is {"", "-1"}, so
                // applyResult just adopts the stored mode without notifying, and the next tick
                // then matches.
                if (currentMode.equals(prefs.getString("mode_txt_status"))) {
                    lastResult = resolveMode(prefs.getString("mode_txt_status"), averageSpeed);
                }

                if (prefs.getBoolean("ServiceAreaEnabled")) applyResult(lastResult);
            }
            // With auto mode not selected, resolveMode still runs on the raw speed for its timer
            // starts and cancels; the returned pair is dropped.
            if (prefs.getInt("is_auto_mode_selected") == 0)
                resolveMode(prefs.getString("mode_txt_status"), prefs.getFloat("ts_speed"));

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Pair from the last resolveMode call in the automatic path; the code "-1" suppresses
     * notification in applyResult.
     */
    public String[] lastResult = {"", "-1"};
    /**
     * These persist across calls: when no branch in resolveMode assigns them, it returns the
     * previous call's mode and code.
     */
    public String resultMode = "";
    public String resultCode = "0";

    /**
     * Maps the current mode and a speed to {mode, code}, with code 0 for not moving, 1 for
     * pedestrian, 2 for cyclist and 3 for motorist, including their paused and manual forms. For
     * example, from Unknown at speed 5.0 with cycling auto on, 1.79 < 5.0 ≤ 8.94 yields Cyclist,
     * "2".
     */
    public final String[] resolveMode(String current, float speed) {

        int isPedAuto = prefs.getInt("AutoPedestrian");
        int isMotAuto = prefs.getInt("AutoMotorist");
        int isCycAuto = prefs.getInt("AutoCyclist");

        // Manual timeout in ms: 600000 is ten minutes, and 3600000 is one hour in demo mode.
        int manualLimit = 600000;
        if (prefs.getBoolean("DemoEnabled"))
            manualLimit = 3600000;

        // Modes are matched case-insensitively against string resources, so the stored text must
        // equal the resource text apart from case.
        if (current.equalsIgnoreCase(context.getString(R.string.MD_UNKNOWN))) {
            if (speed <= 0.45) {
                resultMode = context.getString(R.string.MD_NOTMOVING);
                resultCode = "0";
            } else if (speed > 0.45 && speed <= 1.79 && isPedAuto == 1) {
                resultMode = context.getString(R.string.MD_PEDESTRIAN);
                resultCode = "1";
            } else if (speed > 1.79 && speed <= 8.94 && isCycAuto == 1) {
                resultMode = context.getString(R.string.MD_CYCLIST);
                resultCode = "2";
            } else if (speed > 1.79 && speed <= 8.94 && isCycAuto == 0) {
                resultMode = context.getString(R.string.MD_PEDESTRIAN);
                resultCode = "1";
            } else if (speed > 8.94 && isMotAuto == 1) {
                resultMode = context.getString(R.string.MD_MOTORIST);
                resultCode = "3";
            }
        } else if (current.equalsIgnoreCase(context.getString(R.string.MD_NOTMOVING))) {
            if (speed > 0.45 && speed <= 1.79 && isPedAuto == 1) {
                resultMode = context.getString(R.string.MD_PEDESTRIAN);
                resultCode = "1";
            } else if (speed > 1.79 && speed <= 8.94 && isCycAuto == 1) {
                resultMode = context.getString(R.string.MD_CYCLIST);
                resultCode = "2";
            } else if (speed > 1.79 && speed <= 8.94 && isCycAuto == 0) {
                resultMode = context.getString(R.string.MD_PEDESTRIAN);
                resultCode = "1";
            } else if (speed > 8.94 && isMotAuto == 1) {
                resultMode = context.getString(R.string.MD_MOTORIST);
                resultCode = "3";
            } else {
                resultCode = "0";
                resultMode = context.getString(R.string.MD_NOTMOVING);
            }
        } else if (current.equalsIgnoreCase(context.getString(R.string.MD_PEDESTRIAN))) {
            // Stopping moves to the paused pedestrian mode and keeps code 1 while the not-moving
            // timer runs.
            if (speed <= 0.22) {
                tickCount = 1;
                startNotMovingTimer();
                resultMode = context.getString(R.string.MD_NOTMOVINGPEDESTRIAN);
                resultCode = "1";
            } else if (speed > 1.79 && speed <= (isCycAuto == 0 ? 4.5 : 8.94) && isCycAuto == 1) {
                resultMode = context.getString(R.string.MD_CYCLIST);
                resultCode = "2";
                cancelNotMovingTimer();
            } else if ((speed > (isCycAuto == 0 ? 4.5 : 8.94) && isMotAuto == 1)) {
                resultMode = context.getString(R.string.MD_MOTORIST);
                resultCode = "3";
                cancelNotMovingTimer();
            }
        } else if (current.equalsIgnoreCase(context.getString(R.string.MD_NOTMOVINGPEDESTRIAN))) {
            // Not else-if: a speed above 0.45 in the same call overrides the switch to Not moving
            // at tickCount 120.
            if (tickCount == 120) {
                resultCode = "0";
                resultMode = context.getString(R.string.MD_NOTMOVING);
            }
            if (speed > 0.45) {
                resultMode = context.getString(R.string.MD_PEDESTRIAN);
                resultCode = "1";
                cancelNotMovingTimer();
            }
        } else if (current.equalsIgnoreCase(context.getString(R.string.MD_CYCLIST))) {
            if (speed <= 0.22) {
                tickCount = 1;
                startNotMovingTimer();
                resultMode = context.getString(R.string.MD_NOTMOVINGCYCLIST);
                resultCode = "2";
            } else if (speed > 0.45 && speed <= 1.79 && isPedAuto == 1) {
                resultMode = context.getString(R.string.MD_PEDESTRIAN);
                resultCode = "1";
            } else if (speed > 8.94 && isMotAuto == 1) {
                resultMode = context.getString(R.string.MD_MOTORIST);
                resultCode = "3";
                cancelNotMovingTimer();
            }
        } else if (current.equalsIgnoreCase(context.getString(R.string.MD_NOTMOVINGCYCLIST))) {
            // Resuming needs a speed above 3.5 and cycling auto on; reaching 120 ticks takes
            // precedence here.
            if (tickCount == 120) {
                resultMode = context.getString(R.string.MD_NOTMOVING);
                resultCode = "0";
            } else if (speed > 3.5 && isCycAuto == 1) {
                resultMode = context.getString(R.string.MD_CYCLIST);
                resultCode = "2";
                cancelNotMovingTimer();
            }
        } else if (current.equalsIgnoreCase(context.getString(R.string.MD_MOTORIST))) {
            // The only way out of Motorist is stopping at or below 0.45.
            if (speed <= 0.45) {
                tickCount = 1;
                startNotMovingTimer();
                resultMode = context.getString(R.string.MD_NOTMOVINGMOTORIST);
                resultCode = "3";
            }
        } else if (current.equalsIgnoreCase(context.getString(R.string.MD_NOTMOVINGMOTORIST))) {
            if (tickCount == 120) {
                resultCode = "0";
                resultMode = context.getString(R.string.MD_NOTMOVING);
            } else {
                // The resume threshold depends on cycling auto: 6.7 when on and 3.5 when off, so
                // speed 5 resumes Motorist only with cycling auto off.
                if (isCycAuto == 1 ? speed > 6.7 : speed > 3.5) {
                    resultMode = context.getString(R.string.MD_MOTORIST);
                    resultCode = "3";
                    cancelNotMovingTimer();
                }
            }

        } else if (current.equalsIgnoreCase(context.getString(R.string.MD_MANUALPED))) {
            // Manual modes never change here: standing still starts the manual timeout and moving
            // fast enough cancels it, while speeds between the two thresholds do neither.
            if (speed <= 0.22) {
                startManualTimer(manualLimit);
                resultMode = context.getString(R.string.MD_MANUALPED);
                resultCode = "1";
            } else if (speed > 0.45) {
                cancelManualTimer();
            }
        } else if (current.equalsIgnoreCase(context.getString(R.string.MD_MANUALCYC))) {
            if (speed <= 0.22) {
                startManualTimer(manualLimit);
                resultMode = context.getString(R.string.MD_MANUALCYC);
                resultCode = "2";
            } else if (speed > 1.79) {
                cancelManualTimer();
            }
        } else if (current.equalsIgnoreCase(context.getString(R.string.MD_MANUALMOT))) {
            if (speed <= 0.22) {
                startManualTimer(manualLimit);
                resultMode = context.getString(R.string.MD_MANUALMOT);
                resultCode = "3";
            } else if (speed > 8.94) {
                cancelManualTimer();
            }
        }

        String txt = resultMode;
        String val = resultCode;

        return new String[]{txt, val};
    }

    /**
     * Applies a resolved pair: it notifies on change, records currentMode, stores it and manages
     * the stop timer. A null result keeps currentMode and re-reports pendingMode with code 0 if
     * the two differ.
     */
    public final void applyResult(String[] result) {
        try {
            // An empty mode in the result means keep the stored mode.
            if (result != null) pendingMode = result[0].equals("") ? prefs.getString("mode_txt_status") : result[0];

            // Notifies only when the mode differs from the last one and the code is not "-1"; the
            // code string is parsed as an int, so "2" becomes 2.
            if (!currentMode.equals(pendingMode) && (result == null || !result[1].equals("-1")))
                listener.onModeUpdate(pendingMode, Integer.parseInt(result != null ? result[1] : "0"), true);

            if (result != null) {
                String newMode = result[0].equals("") ? prefs.getString("mode_txt_status") : result[0];
                currentMode = newMode;
            }
            // Always written back, so the stored mode follows currentMode even when nothing
            // changed.
            prefs.setString("mode_txt_status", currentMode);

            // Moving again on average above 0.45 drops a pending stop timer.
            if (averageSpeed > 0.45 && stopTimer != null) {
                stopTimer.cancel();
                stopTimer = null;
            }

            // Uses contains rather than equals, so any mode text that includes the Not moving text
            // counts. The timer starts only while routing state is 2 and none is pending.
            if (currentMode.contains(context.getString(R.string.MD_NOTMOVING)) && prefs.getInt("ts_ra_state") == 2 && stopTimer == null) {
                tickCount = 1;
                stopTimer = new CountDownTimer(120000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        tickCount++;
                    }

                    @Override
                    public void onFinish() {
                        // After two minutes the selection returns to automatic if any automatic
                        // mode is on, and the listener is told Unknown with code 0.
                        int val = (prefs.getInt("AutoPedestrian") == 1 || prefs.getInt("AutoMotorist") == 1 ||
                                prefs.getInt("AutoCyclist") == 1) ? 1 : 0;
                        prefs.setInt("is_auto_mode_selected", val);
                        listener.onModeUpdate("Unknown", 0, false);
                    }
                }.start();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Does nothing while a manual timer is running, so repeated stops do not restart the
     * countdown.
     */
    public final void startManualTimer(final long countDown) {
        try {
            if (manualTimer == null) {
                tickCount = 1;
                manualTimer = new CountDownTimer(countDown, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        tickCount++;
                    }

                    @Override
                    public void onFinish() {
                        // Same reset as the stop timer, then the field is cleared so the next stop
                        // starts a new countdown.
                        int val = (prefs.getInt("AutoPedestrian") == 1 || prefs.getInt("AutoMotorist") == 1 ||
                                prefs.getInt("AutoCyclist") == 1) ? 1 : 0;
                        prefs.setInt("is_auto_mode_selected", val);
                        listener.onModeUpdate("Unknown", 0, false);
                        if (manualTimer != null) {
                            manualTimer.cancel();
                            manualTimer = null;
                            tickCount = 1;
                        }
                    }
                };
                manualTimer.start();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void cancelManualTimer() {
        try {
            if (manualTimer != null) {
                manualTimer.cancel();
                manualTimer = null;
                tickCount = 1;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void startNotMovingTimer() {
        try {
            if (notMovingTimer == null) {
                tickCount = 1;
                // Two minutes with one-second ticks; resolveMode checks tickCount against 120 in
                // the paused modes.
                notMovingTimer = new CountDownTimer(120000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        tickCount++;
                    }

                    @Override
                    public void onFinish() {
                        // Forces Not moving without notifying the listener; the next tick finds
                        // currentMode equal to the stored mode and resolves from there.
                        currentMode = context.getString(R.string.MD_NOTMOVING);
                        prefs.setString("mode_txt_status", context.getString(R.string.MD_NOTMOVING));
                        notMovingTimer = null;
                    }
                };
                notMovingTimer.start();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Resets tickCount only when a timer was actually running.
     */
    public void cancelNotMovingTimer() {
        try {
            if (notMovingTimer != null) {
                notMovingTimer.cancel();
                notMovingTimer = null;
                tickCount = 1;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Stops both the not-moving timer and the stop timer.
     */
    public void cancelStopTimer() {
        cancelNotMovingTimer();
        try {
            if (stopTimer != null) {
                stopTimer.cancel();
                stopTimer = null;
                tickCount = 1;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Maps selected_mode_type 0 to 3 to Unknown or a manual mode and stores it; any other value
     * returns "" and leaves the stored mode alone.
     */
    public final String applySelectedMode() {
        String val;
        switch (prefs.getInt("selected_mode_type")) {
            case 0:
                val = context.getString(R.string.MD_UNKNOWN);
                break;
            case 1:
                val = context.getString(R.string.MD_MANUALPED);
                break;
            case 2:
                val = context.getString(R.string.MD_MANUALCYC);
                break;
            case 3:
                val = context.getString(R.string.MD_MANUALMOT);
                break;
            default:
                return "";
        }
        prefs.setString("mode_txt_status", val);
        return val;
    }

    /**
     * With auto mode selected and a non-empty currentMode, this keeps that mode, unless Unknown is
     * stored; otherwise it falls back to the user's selected mode.
     */
    public void restoreMode() {
        try {
            if (prefs.getInt("is_auto_mode_selected") != 0) {
                // With every automatic mode off and no manual choice, currentMode is cleared, so
                // applySelectedMode stores Unknown.
                if (prefs.getInt("AutoPedestrian") == 0 && prefs.getInt("AutoMotorist") == 0 && prefs.getInt("AutoCyclist") == 0 && prefs.getInt("selected_mode_type") == 0)
                    currentMode = "";

                if (!currentMode.equals("")) {
                    if (!prefs.getString("mode_txt_status").equals(context.getString(R.string.MD_UNKNOWN)))
                        prefs.setString("mode_txt_status", currentMode);
                    return;
                }
            }

            applySelectedMode();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Acts only when no manual mode is chosen (selected_mode_type 0): location updates start, and
     * the auto flag is turned on, with currentMode synced to the stored mode, if any automatic
     * mode is enabled, or off if none is.
     */
    public void checkAutoMode() {
        try {
            if ((prefs.getInt("AutoPedestrian") == 1 || prefs.getInt("AutoMotorist") == 1 ||
                    prefs.getInt("AutoCyclist") == 1) && prefs.getInt("selected_mode_type") == 0) {
                prefs.setInt("is_auto_mode_selected", 1);
                currentMode = prefs.getString("mode_txt_status");
                listener.startLocationUpdate();
                prefs.setBoolean("is_auto_mode_bool", true);
            } else if (prefs.getInt("selected_mode_type") == 0) {
                listener.startLocationUpdate();
            }
            if (prefs.getInt("AutoPedestrian") == 0 && prefs.getInt("AutoMotorist") == 0 &&
                    prefs.getInt("AutoCyclist") == 0 && prefs.getInt("selected_mode_type") == 0) {
                prefs.setBoolean("is_auto_mode_bool", false);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
