package com.calvebex.travelsafely.lib.interfaces;

import app.tracking.session.map.data.MapFile;

import com.calvebex.travelsafely.lib.enums.ModeType;
import com.calvebex.travelsafely.lib.enums.RoutingAgent;
import com.calvebex.travelsafely.lib.models.BeaconSpatData;
import com.calvebex.travelsafely.lib.models.PSM_BSMSpatData;
import com.calvebex.travelsafely.lib.models.SpatData;
import com.calvebex.travelsafely.lib.models.TsAlerts;

import java.util.List;

/**
 * Listener class to be implemented for the {@code TsManager}.
 *
 * This class is bridge between the lib side and the client side. When you implement this listener you will receive the updates to be handled in the client side for
 * the lib side.
 */

public interface TsManagerListener
{

  /**
   * This function will invoke whenever 'No data available for the active lane' issue is occurred
   * @param noDataAvailable text to be displayed
   */
  void activeLane(String noDataAvailable);

  /**
   * This function is used for set the data for to display the intersection details
   * @param activeIntersectionName the text to be displayed
   */
  void activeIntersection(String activeIntersectionName);

  /**
   * It will invoke from BG threads to update the UI with the spat result. It will invoke repeatedly to update the UI in run loo
   * @param spatDataResult spatDataResult
   */
  void onSpatArrayReceived(List<SpatData> spatDataResult);





  /**
   * It will invoke from BG threads to update the UI with the PSM_BSM spat result. It will invoke repeatedly to update the UI in run loo
   * @param spatDataResult spatDataResult
   */

  void onPSM_BSMSpatArrayReceived(List<PSM_BSMSpatData> spatDataResult);



  /**
   * It will invoke from BG threads to update the button state with the spat result
   * @param spatDataResult spatDataResult
   */
  void onSpatGridDataReceived(SpatData spatDataResult);

  /**
   * This method is used to update an array of Beacons with the necessary information
   * @param countDownResults spat array of beacon data
   */

  void onBeaconSpatArrayReceived(List<BeaconSpatData> countDownResults);

  /**
   * Will use for update PCSS status is connected or not
   */
  void invalidateReldevice();

  /**
   * This will invoke whenever needs to update service area
   * @param serviceAreaName serviceAreaName
   */
  void onServiceAreaUpdate(String serviceAreaName);

  /**
   * To remove all the vehicles from the list or update in the UI
   */
  void removeReldevices();

  /**
   * This data is for displaying the log and its value
   * @param logData logData
   */
  void showCounter(String[] logData);

  /**
   * Will invoke whenever arrows will be visible
   * @param arrowArray arrowArray
   */
  void showArrows(byte[] arrowArray);

  /**
   * Will invoke whenever arrows will be invisible
   * @param intersectionChanged some integer
   */
  void hideArrows(int intersectionChanged);

  /**
   * Will invoke when text-To-Speech is needed
   * @param strToSpeech Text to speech
   */
  void textToSpeech(String strToSpeech);

  /**
   * Will use for update RA state change, like setting is ON or OFF, initialization is Yes or No etc
   * @param raStatus RA status
   */
  void onRAStateChanged(RoutingAgent raStatus);

  /**
   * Will invoke when any of the vehicle's mode is change
   * @param deviceType device Type
   * @param modeType modeType
   */
  void onVehicleModeChanged(String deviceType, ModeType modeType);

  /**
   * Will use for RailRoadDetected
   * @param eState eState
   */
  void onRailRoadDetected(int eState);

  /**
   * Will use for ReversibleLane Detection
   * @param iActiveLaneDirection iActiveLaneDirection
   */
  void onReversibleLaneDetected(int iActiveLaneDirection);

  /**
   * Will use for update, the change in the direction
   * @param dDegree degree value
   */
  void onLocationChange(float dDegree);

  /**
   * Will use for update the distance, the ped stop area
   * @param value Distance to the pedestrian stop
   * @param queueCount Number of the pedestrians in queue
   * @param text name of the bus stop
   */
  void onPedStopAreaDetected(String value, String queueCount, String text);

  /**
   * Will use for update, BusStop
   * @param busStop busStop
   */
  void onBusStopAreaDetected(String busStop);

  /**
   * This will use when needs to show alarms/alerts
   * @param alert TsAlerts
   */
  void showAlertOrAlarm(TsAlerts alert);

  /**
   * Will use for hiding the pedStop
   */
  void hidePedStop();

  /**
   * For hide all alerts and alarms
   */
  void hideAllAlarmAndAlerts();

  /**
   * For update the TextView with the distance of the vehicle
   * @param val distance
   */
  void showLaneMissdistance(String val);

  /**
   * To clear the lane debug data
   */
  void clearLanesDebugData();

  /**
   * To clear the arrows
   */
  void clearArrows();

  /**
   * This will use when need to set the region of Interesection in the Dark Flash
   * @param intReg intReg
   * @param strIntName strIntName
   */
  void setIntersectionInDarkFlash(int intReg, String strIntName);

  /**
   * This will use when need to set the region of Interesection in the Preemption
   * @param intReg intReg
   * @param strIntName strIntName
   */
  void setIntersectionInPreempt(int intReg, String strIntName);

  /**
   * This will update the counts of vehicle which are upcoming to intersection
   * @param newPedCount newPedCount
   * @param phaseToUpdate phaseToUpdate
   */
  void updatePedCounter(int newPedCount, String phaseToUpdate);

  /**
   * This will change the status of the pedestrian in the specified phase in the UI
   * @param phaseToUpdate intersection phase
   * @param status pedestrian status
   */
  void updatePedStatus(String phaseToUpdate, boolean status);

  /**
   * Will invoke when need the missed packet
   * @param missMsgCount missMsgCount
   *
   */
  void onMissedPacketCountUpdate(int missMsgCount);

  /**
   * this will invoke when needed the receive message count like how many message is received in the system
   * @param msgCounter msgCounter
   */
  void onMessageCountUpdate(int msgCounter);

  /**
   * This function will invoke when need to receive the mapFileArray
   * @param mapFileArray list of the MapFile
   */
  void onMapFileArrayReceived(List<MapFile> mapFileArray);

  /**
   * This function will invoke when need to show raw Beacon data
   * @param strLat strLat
   * @param strLong strLong
   * @param distance distance
   * @param byDeviceID device id
   * @param beaconData beacon Data
   */
  void onBeaconDetected(String strLat, String strLong, String distance, int byDeviceID, String beaconData);
}
