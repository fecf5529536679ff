/*
 * Asks for a client code, sends it to a SOAP service through Util, and opens the returned single
 * sign-on address in a viewer. LoginTask fetches the response off the main thread, and
 * convertXMLtoJSON and parseSuccessJsonResponse turn it into environmentBeanMap. onPostExecute
 * then looks up the typed code on the main thread. On a match, the address is opened and saved
 * under the key SplashActivity reads, so later launches go straight to it.
 */
package com.renrovel.ebixhubadmin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import java.io.InputStream;
import java.util.LinkedHashMap;

import org.json.JSONObject;
import org.json.XML;

public class UserInputActivity extends Activity {

	private EditText	editTextCode;
	private Button		btnSubmit;
	private String		clientCode			=	"";
	private Util		util;

	/**
	 * Replaced with a new map on each parse; stays null until the first parse.
	 */
	private LinkedHashMap<String ,EnvironmentBean> environmentBeanMap  =	null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_user_input);

		util	=	new Util(this);

		this.findViews();

		// Without a connection, no listener is ever set on btnSubmit, so taps do nothing until the
		// activity is created again.
		if (!this.checkInternetConnection()) {
			this.showAlert("Alert!",
					"The application is unable to connect to internet at this time. Please check your network settings. Some functionality will be limited until an internet connection is established.");
		} else {

			this.onClickSubmit();
		}

	}

	private boolean checkInternetConnection() {
		ConnectivityManager cm = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// getActiveNetworkInfo returns null when no network is active; the OR stops at that test,
		// so the later calls never run on null.
		if (cm.getActiveNetworkInfo() == null
				|| !cm.getActiveNetworkInfo().isAvailable()
				|| !cm.getActiveNetworkInfo().isConnected()) {
			return false;
		}
		return true;
	}

	private void findViews()
	{
		editTextCode		=	findViewById(R.id.edit_text_code);
		btnSubmit			=	findViewById(R.id.btn_submit);
	}

	public void showAlert(String title, String message) {
		new AlertDialog.Builder(this)
		.setMessage(message)
		.setTitle(title)
		.setCancelable(false)
		.setNeutralButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).show();
	}


	private void onClickSubmit()
	{
		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void onClick(View v) {
				try {

					// Written on the main thread before execute, which makes it visible to
					// doInBackground and onPostExecute.
					clientCode	=	editTextCode.getText().toString();
					// Only an exactly empty code is rejected here; a code of spaces is still sent.
					if(!clientCode.equals("")) {
						new LoginTask().execute();
					}else {
						showAlert("Alert!","Please enter client code");
					}


				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}


	private void saveData(String webUrl){

		SharedPreferences preferences=this.getApplicationContext().getSharedPreferences("ebix_hub_admin_uat", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=preferences.edit();

		editor.putString("WEB_URL", webUrl);
		editor.commit();
	}


	private	class LoginTask	extends AsyncTask<Void, Void,Void>{

		public	ProgressDialog		progress;


		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progress			=	new ProgressDialog(UserInputActivity.this );
			progress.setMessage("Please wait loading...");
			progress.show();
			// Makes back unable to dismiss the dialog while the request runs.
			progress.setCancelable(false);
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {

				// If the request or the parse fails, environmentBeanMap stays null or empty. The catch
				// in onPostExecute covers the null case.
				String response		=	util.getDataFromServer(clientCode);

				// Parsing runs in the background and assigns environmentBeanMap, which AsyncTask
				// makes visible to onPostExecute.
				convertXMLtoJSON(response);

				Debug.out("RESPONSE :"+response);

			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			try {
				progress.dismiss();
				// The map holds at most one entry, keyed by the upper-cased Code from the
				// response. If the typed code differs, the code is treated as not valid.
				if(environmentBeanMap.containsKey(clientCode.toUpperCase()))
				{

					EnvironmentBean bean	=	environmentBeanMap.get(clientCode.toUpperCase());

					String url				=	bean.getSSOURL();

					Intent intent=new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					startActivity(intent);

					// Saved only after a match, so a wrong code never replaces a stored address.
					saveData(url);

				}else
				{
					showAlert("Alert!", "Please enter valid client code");
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	private String	getXML(){


		String xml		=	"";


		try {

			InputStream is	=	this.getAssets().open("Clients.xml");

			byte[] buffer = new byte[is.available()];
			is.read(buffer);
			xml = new String(buffer);



		} catch (Exception e) {
			e.printStackTrace();
		}

		return xml;
	}






	private void convertXMLtoJSON(String xmlResponse){

		JSONObject jsonObject=null;

		try {

			jsonObject					=	XML.toJSONObject(xmlResponse);

			parseSuccessJsonResponse(jsonObject);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/****Parse JSON Success Response********/

	@SuppressWarnings("unchecked")
	public void parseSuccessJsonResponse(JSONObject jsonObject) {

		// The new map is assigned before any parsing, so a failed parse leaves it empty instead of
		// holding a previous code's entry.
		this.environmentBeanMap = new LinkedHashMap<String, EnvironmentBean>();

		try {

			JSONObject soapEnvelope	= jsonObject.getJSONObject("soap:Envelope");

			JSONObject soapBody		=	soapEnvelope.getJSONObject("soap:Body");

			JSONObject hubUrlService	=	soapBody.getJSONObject("HubUrlService");

			JSONObject hubUrlResponse	=	hubUrlService.getJSONObject("HubUrlResponse");

			ClientBean	clientBean		=	new ClientBean();

			JSONObject statusObject		=	hubUrlResponse.getJSONObject("Status");

			// XML.toJSONObject puts an element's text under content only when the element also has
			// attributes; a plain-text Status would already have made getJSONObject throw.
			if(statusObject.has("content")){
				clientBean.setStatus(hubUrlResponse.getJSONObject("Status").getString("content"));

			}

			JSONObject clientObject		=	hubUrlResponse.getJSONObject("Client");

			if(clientObject.has("Code")){
				// Upper-casing here and in onPostExecute makes the match ignore case; for example,
				// typed abc and returned Abc both become ABC.
				clientBean.setCode(hubUrlResponse.getJSONObject("Client").getString("Code").toUpperCase());
			}

			JSONObject environmentObject		=	clientObject.getJSONObject("Environment");

			JsonParser  jsonParser  =   new JsonParser();

			// Only the scalar children of Environment end up on the bean, as JsonParser drops
			// nested results.
			EnvironmentBean bean				=	(EnvironmentBean)jsonParser.parseJsonObject(EnvironmentBean.class, environmentObject);

			environmentBeanMap.put(clientBean.getCode().toUpperCase(), bean);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}




	@Override
	public void onBackPressed() {
		// Ends the whole process instead of finishing the activity, so back always leaves the app.
		System.exit(0);
	}



	private LinkedHashMap<String, String> setRequestParameter() {

		LinkedHashMap<String, String> requestParamMap	=	new LinkedHashMap<>();

		requestParamMap.put("ClientCode","CLIENTPORTAL");
		requestParamMap.put("Environment","staging");
		requestParamMap.put("HubSystemURL","all");


		return requestParamMap;
	}
}
