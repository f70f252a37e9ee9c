/*
 * Provides one shared location helper for an activity. getCoordinate first asks an optional
 * external listener class, looked up by reflection in setActivity, for a JSON location. Without
 * that class, it reads the last known GPS fix, then the network fix, and registers for updates
 * from each enabled provider it reaches. Each update overwrites the cached longitude, latitude and
 * altitude and is forwarded to a registered Handler, until stopListener unregisters both
 * listeners. getAddress and getLatlng send the geocoding request to GEOCODE_URL and return the raw
 * response body.
 */
package wyd.android.location;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class LocationAndroid 
{
	private static final String TAG = "LocationAndroid";
	/**
	 * Created eagerly when the class loads, so getInstance never returns null.
	 */
	private static LocationAndroid locationAndroid = new LocationAndroid();

	private static Activity m_activity = null;
	/**
	 * Set in setActivity, null when that class could not be loaded; getCoordinate and isRunning
	 * use it in place of the platform providers, and stopListener stops it before removing the
	 * platform listeners.
	 */
	private static Class g_wydLocationListener = null;
	private LocationManager m_locationManager;
	/**
	 * Set true by updateLocation when a fix arrives and false by stopListener; isRunning returns
	 * it when the external listener gives no Boolean.
	 */
	private boolean m_bRunning = false;
	private double m_dLongitude = 0;
	private double m_dLatitude = 0;
	private double m_dAltitude = 0;

	/** Base URL of the geocoding service; runs point it at the stand-in server. */
	public static String GEOCODE_URL = "http://maps.google.com/maps/api/geocode/json";

	/**
	 * Minimum time in milliseconds and minimum distance in meters between updates, both passed to
	 * requestLocationUpdates.
	 */
	private static final int INTERVAL_TIME = 1000;
	private static final int INTERVAL_DISTANCE = 1;
	
	private static final void printLog( String strContent )
	{
		// Empty strings are dropped, so callers can pass possibly empty text without adding blank
		// log lines.
		if( strContent.length() > 0 )
		{
			Log.i( TAG, strContent );
		}
	}

	public static synchronized LocationAndroid getInstance()
	{
		return locationAndroid;
	}

	public static void setActivity(Activity activity) 
	{
		m_activity = activity;
		try
		{
			// Any failure, not only a missing class, leaves the field null, so the platform
			// providers are used.
			g_wydLocationListener = Class.forName("com.privelix.baidulocation.WydBDLocationListener");
		} 
		catch (Exception e)
		{
			g_wydLocationListener = null;
		}
	}
	
	/**
	 * When set, receives one MSGTYPE_LOCATIONUPDATE message per update, with the Location as obj;
	 * while null, updates are only cached.
	 */
	private Handler msgHandler = null;
	public static final int MSGTYPE_LOCATIONUPDATE = 1;

	public void registerHandler(Handler handler)
	{
		msgHandler = handler;
	}
	
	private void sendMsg(Location location) 
	{
		if( msgHandler != null ) 
		{
			Message msg = new Message();
			msg.what = MSGTYPE_LOCATIONUPDATE;
			msg.obj = location;
			msgHandler.sendMessage(msg);
		}
	}
	
	/**
	 * Shared by getCoordinate and both listeners: it overwrites the cached coordinates, notifies
	 * the handler and marks the helper running.
	 */
	private void updateLocation(final Location location) 
	{
		m_dLongitude = location.getLongitude();
		m_dLatitude = location.getLatitude();
		m_dAltitude = location.getAltitude();
		
		sendMsg( location );
		m_bRunning = true;

		printLog("curLocation: Longitude = " + m_dLongitude + ", Latitude = " + m_dLatitude + ", Altitude = " + m_dAltitude);
	}

	/**
	 * Fills dLngLatAlt as [longitude, latitude, altitude], so the array needs at least three
	 * slots. The returned string is in the opposite order, "lat,lng", e.g. "31.2,121.4". Returns
	 * "" when no fix is available.
	 */
	public String getCoordinate( double[] dLngLatAlt )
	{
		String l_strInfo = "";
		Log.i(TAG, "g_wydLocationListener is " + (g_wydLocationListener == null ? "NULL" : g_wydLocationListener.toString()));
		if (g_wydLocationListener != null) 
		{
			try
			{
				// Passing the Class object as receiver works only if getLocation is static, since
				// invoke ignores the receiver for static methods.
				Method m = g_wydLocationListener.getMethod("getLocation" , null);
				Object obj = m.invoke(g_wydLocationListener, null);
				Log.i(TAG, "isRunning " + obj.toString());
				if (obj != null && obj instanceof String) 
				{
					// The string must be a JSON object with numeric longitude, latitude and
					// altitude; a missing field throws, and the catch returns the still empty
					// result.
					JSONObject json = new JSONObject(obj.toString());
					m_dLongitude = json.getDouble("longitude");
					m_dLatitude = json.getDouble("latitude");
					m_dAltitude = json.getDouble("altitude");
					
					dLngLatAlt[0] = json.getDouble("longitude");
					dLngLatAlt[1] = json.getDouble("latitude");
					dLngLatAlt[2] = json.getDouble("altitude");
					
					l_strInfo += json.getString("latitude") + "," + json.getString("longitude");
					return l_strInfo;
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				return l_strInfo;
			}
			// Reached when getLocation returns something other than a String; the platform
			// providers are not tried in that case.
			return "";
		}
		else if (m_activity == null) 
		{
			printLog("m_activity is null");
			return "";
		}
		
		printLog("start getting Coordinate");
		// Kept in the field so that stopListener can later remove the listeners registered below.
		m_locationManager = (LocationManager) m_activity.getSystemService(Context.LOCATION_SERVICE);	

		//GPS
		String strProvider = LocationManager.GPS_PROVIDER;
		if( m_locationManager.isProviderEnabled(strProvider) )
		{
			Location location = m_locationManager.getLastKnownLocation( strProvider );
			// This overload delivers callbacks on the calling thread's Looper, so getCoordinate
			// must run on a thread that has one. Updates are requested even when no last known fix
			// exists, so later fixes still reach the cache and the handler.
			m_locationManager.requestLocationUpdates( strProvider, INTERVAL_TIME, INTERVAL_DISTANCE, gpsLocationListener );
			if (location != null)
			{
				printLog("Method 1: GPS_PROVIDER");
				updateLocation(location);
				
				dLngLatAlt[0] = m_dLongitude;
				dLngLatAlt[1] = m_dLatitude;
				dLngLatAlt[2] = m_dAltitude;
				
				l_strInfo += m_dLatitude + "," + m_dLongitude;
				return l_strInfo;
			}
		}

		//Network Connection
		strProvider = LocationManager.NETWORK_PROVIDER;
		// Reached only when GPS is disabled or has no last known fix, so both listeners can end up
		// registered at once.
		if( m_locationManager.isProviderEnabled(strProvider) )
		{
			Location location = m_locationManager.getLastKnownLocation( strProvider );
			m_locationManager.requestLocationUpdates( strProvider, INTERVAL_TIME, INTERVAL_DISTANCE, netLocationListener );
			if (location != null)
			{
				printLog("Method 2: NETWORK_PROVIDER");
				updateLocation(location);
				
				dLngLatAlt[0] = m_dLongitude;
				dLngLatAlt[1] = m_dLatitude;
				dLngLatAlt[2] = m_dAltitude;
				l_strInfo += m_dLatitude + "," + m_dLongitude;
				return l_strInfo;
			}
		}
		
		// Empty when neither provider is enabled or neither has a last known fix; any listeners
		// registered above keep updating the cache.
		return "";
	}

	public void stopListener() 
	{
		// The external listener's static stop method is called first; then both platform listeners
		// are removed if the manager was ever obtained in getCoordinate.
		if (g_wydLocationListener != null)
		{
			try
			{
				Method m = g_wydLocationListener.getMethod("stop", null);
				m.invoke(g_wydLocationListener, null);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		if (m_locationManager != null)
		{
			m_locationManager.removeUpdates( gpsLocationListener );
			m_locationManager.removeUpdates( netLocationListener );
		}
		m_bRunning = false;
	}

	/**
	 * Prefers the external listener's Boolean answer; any other result or any exception falls back
	 * to the local flag.
	 */
	public boolean isRunning()
	{
		if (g_wydLocationListener != null)
		{
			try
			{
				Method m = g_wydLocationListener.getMethod("isRunning" , null);
				Object obj = m.invoke(g_wydLocationListener, null);
				Log.i(TAG, "isRunning " + obj.toString());
				if (obj != null && obj instanceof Boolean) 
				{
					return (Boolean) obj;
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return m_bRunning;
	}
	
	/**
	 * True only when an active network exists, is available and is connected; without an activity
	 * it returns false.
	 */
	private boolean getNetState()
	{
		boolean netStatus = false;
		if( m_activity != null )
		{
			ConnectivityManager connectivityManager = (ConnectivityManager)m_activity.getSystemService( Context.CONNECTIVITY_SERVICE );
			if( connectivityManager.getActiveNetworkInfo() != null )
			{
				NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
				if( networkInfo != null && networkInfo.isAvailable() )
				{
                    printLog("Network State: "+networkInfo.getState().toString());
                    netStatus = networkInfo.isConnected();
				}
			}
		}

		return netStatus;
	}
	
	private String getAddressByGeoPoint( final Location location )
	{
		if( !getNetState() )
		{
			printLog( "network is not available" );
			return "";
		}

		StringBuilder stringBuilder = new StringBuilder();
		List<Address> lstAddr = null;
		Geocoder geoCoder =	new Geocoder(m_activity.getBaseContext(), Locale.getDefault());
		try 
		{
			lstAddr = geoCoder.getFromLocation(location.getLatitude(),location.getLongitude(), 1);
		} 
		catch (IOException e)
		{
			printLog( "Exception: " + e.getMessage() );
		}
		
		if( lstAddr != null && lstAddr.size() > 0) 
		{
			Address addr = lstAddr.get(0);
			if(addr.getAddressLine(1) != null)
			{
				stringBuilder.append(addr.getAddressLine(1)).append(" ");	
			}
			if(addr.getAddressLine(2) != null)
			{
				stringBuilder.append(addr.getAddressLine(2)).append(" ");	
			}
			stringBuilder.append(" \u00b1" + location.getAccuracy() +"\u7c73");
		}
		printLog( "stringBuilder: " + stringBuilder.toString() );
		return stringBuilder.toString();
	}
	
	/**
	 * Values in params are cast to String, so each must be a String. In the params branch, each
	 * caught failure is printed and null returned; in the no-params branch a RuntimeException is
	 * not caught and reaches the caller.
	 */
	private HttpResponse post( Map<String, Object> params, String strUrl ) 
	{
		printLog( "post, URL=" + strUrl );
		HttpClient client = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(strUrl);
		httpPost.addHeader("charset", HTTP.UTF_8);  
		httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");  
		String key;
		HttpResponse response = null;
		if( params != null && params.size() > 0 ) 
		{
			List<NameValuePair> nameValuepairs = new ArrayList<NameValuePair>();
			for (Iterator<String> iterator = params.keySet().iterator(); iterator.hasNext();)
			{
				key = iterator.next();
				nameValuepairs.add(new BasicNameValuePair(key, (String) params.get(key)));
			}
			try 
			{
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuepairs, HTTP.UTF_8));
				response = client.execute(httpPost);
			}
			catch (UnsupportedEncodingException e) 
			{
				e.printStackTrace();
			} 
			catch (ClientProtocolException e) 
			{
				e.printStackTrace();
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			}
			catch( RuntimeException e ) 
			{
				e.printStackTrace();	
			}
		}
		else 
		{
			try 
			{
				response = client.execute(httpPost);
			}
			catch (ClientProtocolException e) 
			{
				e.printStackTrace();
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			}
		}

		return response;
	}
	
	/**
	 * Returns the response body as text, or empty when offline, when the request yields no
	 * response or when the body cannot be read.
	 */
	private String getValues( Map<String, Object> params, String strUrl ) 
	{
		if( !getNetState() )
		{
			printLog( "network is not available" );
			return "";
		}

		String responseStr = "";
		HttpResponse response = post(params, strUrl);
		if (response != null) 
		{
			try 
			{
				responseStr = EntityUtils.toString(response.getEntity());
				response.removeHeaders("operator");
			} 
			catch (ParseException e) 
			{
				e.printStackTrace();
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			}
		}
		printLog( "Response: " + responseStr );
		return responseStr;
	}
	
	/**
	 * Sends a GET to strUrl and logs the body; any failure, including a body that is not JSON, is
	 * printed and otherwise ignored.
	 */
	private void getLocationFromNet(String strUrl)
	{
		if( !getNetState() )
		{
			printLog( "network is not available" );
			return;
		}

		try
		{
			HttpClient httpClient = new DefaultHttpClient(); 
			HttpGet httpGet = new HttpGet(strUrl); 
			HttpResponse response = httpClient.execute(httpGet); 
			String strResult = EntityUtils.toString(response.getEntity());
			printLog( "getLocationFromNet: " + strResult );

			JSONObject jsonResult = new JSONObject(strResult);
			if( jsonResult.optJSONArray("results") != null )
			{
				printLog( "jsonresult: " + jsonResult.toString() );
				strResult = jsonResult.optJSONArray("results").optJSONObject(0).optString("address");
			}
		}
        catch(Exception e)
        {
       		e.printStackTrace();
        }  
	}

	public String getAddress( String strLatLng )
	{
		// strLatLng goes into the query as given, without encoding; the lat,lng text that
		// getCoordinate returns fits this form.
		String strUrl = GEOCODE_URL + "?latlng=" + strLatLng + "&language=zh-CN&sensor=false";
		// With null params, getValues sends a POST whose query sits entirely in the URL and whose
		// body is empty.
		return getValues( null, strUrl );
	}

	/**
	 * strAddress is added to the query as UTF-8 form data.
	 */
	public String getLatlng( String strAddress )
	{
		String strUrl = GEOCODE_URL + "?" + URLEncodedUtils.format( Arrays.asList( new BasicNameValuePair( "address", strAddress ) ), HTTP.UTF_8 ) + "&language=zh-CN&sensor=false";
		return getValues( null, strUrl );
	}

	/**
	 * Only onLocationChanged changes state; the other callbacks just log. Registered in
	 * getCoordinate and removed in stopListener.
	 */
	private final LocationListener gpsLocationListener = new LocationListener()
	{
		public void onStatusChanged( String strProvider, int nStatus, Bundle extras )
		{
			printLog( "### GPS ### onStatusChanged, provider=" + strProvider + ", status=" + nStatus );
		}
		public void onProviderEnabled( String strProvider )
		{
			printLog( "### GPS ### onProviderEnabled: " + strProvider );
		}
		public void onProviderDisabled( String strProvider )
		{
			printLog( "### GPS ### onProviderDisabled: " + strProvider );
		}
		public void onLocationChanged( Location location )
		{
			printLog( "### GPS ### onLocationChanged" );
			if (location != null)
			{
				updateLocation(location);
			}
		}
	};

	/**
	 * Mirrors the GPS listener with a NET log tag; both feed updateLocation, so whichever reports
	 * last sets the cached coordinates.
	 */
	private final LocationListener netLocationListener = new LocationListener()
	{
		public void onStatusChanged( String strProvider, int nStatus, Bundle extras )
		{
			printLog( "### NET ### onStatusChanged, provider=" + strProvider + ", status=" + nStatus );
		}
		public void onProviderEnabled( String strProvider )
		{
			printLog( "### NET ### onProviderEnabled: " + strProvider );
		}
		public void onProviderDisabled( String strProvider )
		{
			printLog( "### NET ### onProviderDisabled: " + strProvider );
		}
		public void onLocationChanged( Location location )
		{
			printLog( "### NET ### onLocationChanged" );
			if (location != null)
			{
				updateLocation(location);
			}
		}
	};

}
