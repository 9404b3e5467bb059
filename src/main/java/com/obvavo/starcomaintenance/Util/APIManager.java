package com.obvavo.starcomaintenance.Util;

import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class APIManager {

	public static final int HTTP_POST = 1;
	public static final int HTTP_GET = 2;
	public static final int HTTP_PUT = 3;
	public static final int HTTP_DELETE = 4;

	// the starco.server system property points the app at another service
	public static String SERVER_ADDR = System.getProperty("starco.server", "http://203.0.113.10/appdev/WebServices/AppService.svc/");

	// managed instance
	private static APIManager instance;

	// callback
	private APIManagerCallback callback = null;

	public static APIManager getInstance() {
		if(instance == null) {
			instance = new APIManager();
		}

		return instance;
	}

	public void setCallback(APIManagerCallback callback) {
		this.callback = callback;
	}

	// api for authenticate customer
	public void authenticateCustomer(String userName, String password) {
		String apiURL = String.format("AuthenticateCustomer?username=%s&password=%s", Uri.encode(userName), Uri.encode(password));
		// call task
		new APITask(SERVER_ADDR, apiURL, null, HTTP_POST).execute();
	}

	// api for forget password
	public void forgetPassword(String emailId) {
		String apiURL = String.format("ForgetPassword?Email=%s", Uri.encode(emailId));
		// call task
		new APITask(SERVER_ADDR, apiURL, null, HTTP_POST).execute();
	}

	// api for sign up
	public void signUp(JSONObject reqObject) {
		String apiURL = String.format("SignUp");
		// call task
		new APITask(SERVER_ADDR, apiURL, reqObject, HTTP_POST).execute();
	}

	// api for search item
	public void searchItem(JSONObject reqObject) {
		String apiURL = String.format("GetItems");
		// call task
		new APITask(SERVER_ADDR, apiURL, reqObject, HTTP_POST).execute();
	}

	// api for user ordered items
	public void getUserOrderedItems(JSONObject reqObject) {
		String apiURL = String.format("GetUserOrderedItems");
		// call task
		new APITask(SERVER_ADDR, apiURL, reqObject, HTTP_POST).execute();
	}

	// api for get detailed item
	public void getItemDetail(String itemNo) {
		String apiURL = String.format("GetItemDetail?ItemNo=%s", Uri.encode(itemNo));
		// call task
		new APITask(SERVER_ADDR, apiURL, null, HTTP_POST).execute();
	}

	// api for get related item
	public void getRelatedItems(String itemNo) {
		String apiURL = String.format("GetRelatedItems?ItemNo=%s", Uri.encode(itemNo));
		// call task
		new APITask(SERVER_ADDR, apiURL, null, HTTP_POST).execute();
	}

	// get ship via
	public void getShipVia() {
		String apiURL = String.format("GetShipVia");
		// call task
		new APITask(SERVER_ADDR, apiURL, null, HTTP_POST).execute();
	}

	// create order
	public void createOrder(JSONObject reqObject) {
		String apiURL = String.format("CreateOrder");
		// call task
		new APITask(SERVER_ADDR, apiURL, reqObject, HTTP_POST).execute();
	}

	// get sales order history
	public void getSalesOrderHistoryByUserId(String userCustomerNo) {
		userCustomerNo = userCustomerNo.trim();
		int userId = UserData.getInstance().userId;
		String apiURL = String.format("GetSalesOrderHistoryByUserId?UserId=%d&userCustomerNo=%s", userId, Uri.encode(userCustomerNo));
		// call task
		new APITask(SERVER_ADDR, apiURL, null, HTTP_POST).execute();
	}

	// view sales order
	public void viewSalesOrderBySONO(String salesOrderNo) {
		String apiURL = String.format("ViewSalesOrderBySONO?SalesOrderNo=%s", Uri.encode(salesOrderNo));
		// call task
		new APITask(SERVER_ADDR, apiURL, null, HTTP_POST).execute();
	}

	// get invoice history
	public void getInvoiceHistoryByUserId(String userCustomerNo) {
		userCustomerNo = userCustomerNo.trim();
		int userId = UserData.getInstance().userId;
		String apiURL = String.format("GetInvoiceHistoryByUserId?UserId=%d&userCustomerNo=%s", userId, Uri.encode(userCustomerNo));
		// call task
		new APITask(SERVER_ADDR, apiURL, null, HTTP_POST).execute();
	}

	// view invoice
	public void viewInvoiceByInvoiceNo(String invoiceNo) {
		String apiURL = String.format("ViewInvoiceByInvoiceNo?InvoiceNo=%s", Uri.encode(invoiceNo));
		// call task
		new APITask(SERVER_ADDR, apiURL, null, HTTP_POST).execute();
	}

	// get category
	public void getCategory() {
		String apiURL = String.format("GetCategory");
		// call task
		new APITask(SERVER_ADDR, apiURL, null, HTTP_POST).execute();
	}

	// get customer
	public void getCustomer(String searchCustomerName) {
		searchCustomerName = Uri.encode(searchCustomerName);
		int userId = UserData.getInstance().userId;
		String apiURL = String.format("GetUserCustomer?UserId=%d&SearchUserCustomerName=%s", userId, searchCustomerName);
		// call task
		new APITask(SERVER_ADDR, apiURL, null, HTTP_POST).execute();
	}

	/************************************************** APITask ********************************************************/
	private class APITask extends AsyncTask<Void, Void, Boolean> {

		private String serverAddr = "";
		private String apiURL = "";
		private JSONObject reqObject = null;	// maintained in json format
		private int method = 0;
		private JSONObject result = null;

		// stream for response data
		private InputStream inputStream;


		// constructor
		APITask(String serverAddr, String apiURL, JSONObject reqObject, int method) {
			this.serverAddr = serverAddr;
			this.apiURL = apiURL;
			this.reqObject = reqObject;
			this.method = method;
		}

		// thread calling
		@Override
		protected Boolean doInBackground(Void... params) {
			result = requestAPI();

			return true;
		}


		@Override
		protected void onPostExecute(final Boolean success) {
			if (callback != null) {
				callback.APICallback(result);
			}
		}


		@Override
		protected void onCancelled() {
			if (callback != null) {
				callback.APICallback(null);
			}
		}


		//method for API calling through the HTTP
		private JSONObject requestAPI()
		{
			JSONObject result = null;

			try{
				// make full url
				String url = serverAddr + apiURL;
				// query strings may carry credentials, so only the path is logged
				Log.i("API URL", url.split("\\?")[0]);

				// make HTTP client
				HttpClient httpclient = new DefaultHttpClient();
				HttpResponse httpResponse = null;
				StringEntity se = null;
				if(reqObject != null) {
					// JSON object to request string
					String reqString = reqObject.toString();
					// make entity
					se = new StringEntity(reqString, "UTF-8" );
				}

				switch(method) {
					default:
					{
						// prepare post method object
						HttpPost httppost = new HttpPost(url);
						// add request string
						httppost.setEntity(se);
						// setting header
						httppost.setHeader("Accept", "application/json");
						httppost.setHeader("Content-type", "application/json");
						// Execute HTTP Post Request
						httpResponse = httpclient.execute(httppost);
					}
						break;
					case HTTP_GET:
					{
						HttpGet httpget = new HttpGet(url);
						// setting header
						httpget.setHeader("Accept", "application/json");
						httpget.setHeader("Content-type", "application/json");
						// Execute HTTP Get Request
						httpResponse = httpclient.execute(httpget);
					}
						break;
					case HTTP_PUT:
					{
						// make put object
						HttpPut httpput = new HttpPut(url);
						// add request entity
						httpput.setEntity(se);
						// setting header
						httpput.setHeader("Accept", "application/json");
						// Execute HTTP put request
						httpResponse = httpclient.execute(httpput);
					}
						break;
					case HTTP_DELETE:
					{
						HttpDelete httpdel = new HttpDelete(url);
						// setting header
						httpdel.setHeader("Accept", "application/json");
						httpdel.setHeader("Content-type", "application/json");
						// Execute HTTP delete request
						httpResponse = httpclient.execute(httpdel);
					}
						break;
				}



				// get input stream
				inputStream = httpResponse.getEntity().getContent();

				//convert inputstream to string
				if(inputStream != null)
				{
					String result_str = convertInputStreamToString(inputStream);
					Log.i("API Response", result_str);
					result = new JSONObject(result_str);
				}
				else Log.d("[APITask] requestAPI", "No input stream prepared!");
			} catch (Exception e){
				Log.e("[APITask] requestAPI", String.valueOf(e));
			}

			return result;
		}

		private String convertInputStreamToString(InputStream inputStream) {
			//convert inputstream to string
			String result = "";

			BufferedReader bufferedReader = new BufferedReader( new InputStreamReader(inputStream));
			String line;
			try {

				// loop through reading data
				while ((line = bufferedReader.readLine()) != null){
					result += line;
				}
			} catch (Exception e){
				Log.e("[APITask] ConvertInput", String.valueOf(e));
			} finally {
				try {
					inputStream.close();
				} catch (Exception e){
					Log.e("[APITask] ConvertInput", String.valueOf(e));
				}
			}


			return result;
		}
	}
}
