/*
 * Fetches a URL off the UI thread with an HTTP GET and hands the first line of the response body
 * to a Handler. An IOException sends message -1 from the background thread, and onPostExecute then
 * posts message 0 carrying the buffer.
 */
package kaixin.zhiwen1;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class MyTask extends AsyncTask<String,Integer,StringBuffer>{

	private Handler mHandler=null;
	private StringBuffer sbHTML=null;
	public MyTask(Handler h){
		super();
		mHandler=h;
		sbHTML=new StringBuffer();
	}
	@Override
	protected StringBuffer doInBackground(String... params) {
	HttpClient myClient=new DefaultHttpClient();
	// Only the first argument given to execute is used as the request URL.
	HttpGet myGet = new HttpGet(params[0]);
	/******** execute the task********/
	HttpResponse response;
	try {
	    response = myClient.execute(myGet);
	    BufferedReader in = new BufferedReader (new InputStreamReader(response.getEntity().getContent()));
	    sbHTML=new StringBuffer();
	    // only the first line of the response is kept
	    String inputline = in.readLine();
	    if(inputline != null){
	        sbHTML.append(inputline);
	    }
	}catch (IOException e) {
		mHandler.sendEmptyMessage(-1);
	}
	// Runs after both success and an IOException, releasing the client's connections.
	myClient.getConnectionManager().shutdown();
	return sbHTML;        
	}
	@Override
	protected void onPostExecute(StringBuffer sb){
		// sbHTML is created in the constructor and only ever replaced by new buffers, so sb is
		// non-null here and message 0 follows every run.
		if(sb!=null){
			Message msg=mHandler.obtainMessage();
			msg.what=0;
			msg.obj=sb;
			mHandler.sendMessage(msg);
		}
		super.onPostExecute(sb);
	}

}
