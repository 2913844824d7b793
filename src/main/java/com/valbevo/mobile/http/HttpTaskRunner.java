/*
 * Runs one HTTP request on the shared HttpTaskExecutor pool and reports its result as an op code.
 * Subclasses supply URL parameters and body fields through the putUrlSubjoins and putBodys hooks,
 * which are re-run each time the URL or body is built. run builds the URL, applies the shared
 * headers, writes a POST body if there is one, and makes up to four attempts; on success it either
 * hands the raw stream to an IProcessResponseListener or reads it into a string for parse. The
 * final code (0 ok, 2 cancelled, an HTTP status or a negative value for failure) is posted through
 * the Handler to the IEventListener. Cancellation is cooperative: an InterruptObject flag is
 * checked between steps.
 */
package com.valbevo.mobile.http;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.valbevo.mobile.app.IDBApplication;
import com.valbevo.mobile.utils.AesUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

/**
 * 网络请求，将网路请求一些数据初始化，并执行 最后的返回模型解析在<code>ZModelTask</code>
 * 
 * @see HttpTaskExecutor
 * 
 */
public class HttpTaskRunner implements Runnable {

    public static final String HTTP_GET = "GET";
    public static final String HTTP_POST = "POST";
    /**
     * Starting value before any attempt; it stays -1 if every attempt ends in an exception that
     * sets no code.
     */
    public static final int CODE_NORMAL = -1;
    public static final int CODE_OK = 0;
    public static final int CODE_USER_CANCEL = 2;
    public static final int TID_MSG = 1;
    public static final int TID_TIMEOUT = 2;
    public static final int TIME_OUT_DEALY = 30000;
    public static final int CONNECTION_TIME_OUT = 10000;
    public static final int READ_TIME_OUT = 15000;
    protected String encode = "UTF-8";
    protected String recv_encode = "UTF-8";
    public String mErrorInfo;
    public String mMethod = HTTP_GET;
    public String mUrl;
    protected boolean mTaskIsRunning = false;

    protected IEventListener mListener = null;

    protected IProcessResponseListener mProcessResponseListener = null;

    /**
     * new Handler() binds to the Looper of the thread that builds the runner, so onFinished runs
     * on that thread, e.g. the main thread when the task is created there.
     */
    protected Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (mListener != null)
                mListener.onFinished(msg);
        }
    };
    /**
     * 请求地址后追加的参数
     */
    protected ArrayList<BasicNameValuePair> mUrlSubjoin;
    /**
     * http requet body content
     */
    protected ArrayList<BasicNameValuePair> mPostBodyes;
    /**
     * Shared between the caller thread that calls cancel and the pool thread running run.
     */
    private InterruptObject mInterruptObject = new InterruptObject();
    /**
     * 返回的操作code
     */
    protected int mOpCode = CODE_NORMAL;
    /**
     * Static, so headers set by any runner apply to every later request of every runner.
     */
    protected static Map<String, String> mRequestPropertys;

    /**
     * Re-puts the same three default headers into the shared map each time a runner is created.
     */
    public HttpTaskRunner() {
        setRequestProperty("connection", "Keep-Alive");
        setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
        setRequestProperty("accept", "*/*");
    }

    public boolean isRunning() {
        return mTaskIsRunning;
    }

    /**
     * 设置url的参数
     */
    public void putUrlSubjoins() {

    }

    public void clearUrlSubjion() {
        if (mUrlSubjoin != null)
            mUrlSubjoin.clear();
    }

    /**
     * Clears and refills the list through putUrlSubjoins, so entries added outside that hook
     * before a run are dropped; any exception from encoding is swallowed and null is returned,
     * which makeRequestUrl treats as no parameters.
     */
    public String urlSubjoin() {
        clearUrlSubjion();
        putUrlSubjoins();
        InputStream lInputStream = null;
        String lRet = null;
        try {
            UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(mUrlSubjoin, encode);
            lInputStream = formEntity.getContent();
            lRet = stream2String(lInputStream);
        } catch (Exception e) {
        }
        return lRet;
    }

    public void putUrlSubjoin(String key, double value) {
        putUrlSubjoin(key, String.valueOf(value));
    }

    public void putUrlSubjoin(String key, long value) {
        putUrlSubjoin(key, String.valueOf(value));
    }

    public void putUrlSubjoin(String key, int value) {
        putUrlSubjoin(key, String.valueOf(value));
    }

    /**
     * Empty keys and null values are skipped silently; duplicate keys are kept as separate pairs.
     */
    public void putUrlSubjoin(String key, String value) {
        if (TextUtils.isEmpty(key) || value == null)
            return;
        if (mUrlSubjoin == null)
            mUrlSubjoin = new ArrayList<BasicNameValuePair>();
        mUrlSubjoin.add(new BasicNameValuePair(key, value));
    }

    public void putBodys()
    {
        
    }

    public void clearBody() {
        if (mPostBodyes != null)
            mPostBodyes.clear();
    }


    public void putPostBody(String key, long value) {
        putPostBody(key, String.valueOf(value));
    }

    public void putPostBody(String key, int value) {
        putPostBody(key, String.valueOf(value));
    }

    /**
     * Both key and value are encrypted and trimmed, so the body holds only encrypted pairs; the
     * empty or null check is made on the plain key and value.
     */
    public void putPostBody(String key, String value) {
        String encryptedKey = null;
        String encryptedValue = null;
        try {
            encryptedKey = AesUtil.encrypt(key).trim();
            encryptedValue = AesUtil.encrypt(value).trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(key) || value == null)
            return;
        if (mPostBodyes == null)
            mPostBodyes = new ArrayList<BasicNameValuePair>();
        mPostBodyes.add(new BasicNameValuePair(encryptedKey, encryptedValue));
    }

    /**
     * Rebuilds the body through putBodys on each call and returns the form-encoded string, or null
     * if encoding throws.
     */
    private String encodedBody() {

        clearBody();
        putBodys();
        InputStream lInputStream = null;
        String lRet = null;
        try {
            UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(mPostBodyes, encode);
            lInputStream = formEntity.getContent();
            lRet = stream2String(lInputStream);
        } catch (Exception e) {
        }
        return lRet;
    }

    private long getPostBodyLength() {
        long lRet = 0;
        try {
            UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(mPostBodyes, encode);
            lRet = formEntity.getContentLength();
        } catch (Exception e) {
        }
        return lRet;
    }

    /**
     * Replaces any earlier value for the same field name.
     */
    public static void setRequestProperty(String field, String newValue) {
        if (mRequestPropertys == null) {
            mRequestPropertys = new HashMap<String, String>();
        }
        mRequestPropertys.put(field, newValue);
    }

    public static void clearRequestProperty() {

        if (mRequestPropertys != null)
            mRequestPropertys.clear();
        mRequestPropertys = null;
    }

    public void setProcessResponseCallback(IProcessResponseListener callback) {
        mProcessResponseListener = callback;
    }

    public void setOnEventListener(IEventListener listener) {
        mListener = listener;
    }

    /**
     * Called at the start of run so that a cancel from an earlier run does not stop this one.
     */
    public void reset() {
        mErrorInfo = null;
        mInterruptObject.reset();
    }

    /**
     * Only sets a flag; the running request stops at its next peekInterruptStatus check.
     */
    public void cancel() {
        mInterruptObject.interrupt();
    }

    /**
     * Marks the task running before queueing, so isRunning is true while it waits for a pool
     * thread.
     */
    public void execute() throws Exception {
        if (TextUtils.isEmpty(mUrl))
            throw new IllegalArgumentException("invalid url");
        mTaskIsRunning = true;
        HttpTaskExecutor.getInstance().execute(this);
    }

    /**
     * The message carries what=TID_MSG, obj=this runner and arg1=op code; running is cleared even
     * when no Handler exists.
     */
    private void feedbackMsg(int aParamsType, int aData1, int aData2) {
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage();
            msg.what = aParamsType;
            msg.obj = this;
            msg.arg1 = aData1;
            msg.arg2 = aData2;
            mHandler.sendMessage(msg);
        }
        mTaskIsRunning = false;
    }

    private String makeRequestUrl() {
        StringBuffer sbUrl = new StringBuffer();
        sbUrl.append(mUrl);
        String tmp = urlSubjoin();
        if (!TextUtils.isEmpty(tmp)) {
            Log.d("TAG", "HttpTaskRunner.Task->run->urlSubjoin :" + tmp);
            if (sbUrl.toString().endsWith("?"))
                sbUrl.append(tmp);
            else
                sbUrl.append(sbUrl.indexOf("?") >= 0 ? "&" : "?").append(tmp);
            sbUrl.append("&ts=");
            sbUrl.append(System.currentTimeMillis());
        }
        return sbUrl.toString();
    }

    @Override
    public void run() {
        reset();
        mOpCode = CODE_NORMAL;
        InputStream responseStream = null;
        String responseContent = null;
        // The post-decrement in the loop test allows at most four attempts, and every pass,
        // including one with no connection or a redirect, uses one up.
        int retryTime = 4;
        String strUrl = makeRequestUrl();
        Log.d("TAG", "HttpTaskRunner.Task->run->the url is =>" + strUrl);
        // every failed attempt is retried until the retries are used up
        while (mOpCode != CODE_OK && retryTime-- > 0) {
            HttpURLConnection httpConnecter = NetUtils.getConncetion(IDBApplication.inst, strUrl);
            // No connection could be made; the code -2 is kept if no later attempt succeeds.
            if (null == httpConnecter) {
                mOpCode = -2;
                continue;
            }
            responseContent = null;
            try {
                // Headers come from the shared static map set through setRequestProperty.
                for (Map.Entry<String, String> entry : mRequestPropertys.entrySet()) {
                    String field = entry.getKey();
                    String newValue = entry.getValue();
                    httpConnecter.setRequestProperty(field, newValue);
                }
                httpConnecter.setConnectTimeout(CONNECTION_TIME_OUT);
                httpConnecter.setUseCaches(false);
                httpConnecter.setDoInput(true);
                httpConnecter.setReadTimeout(READ_TIME_OUT);
                // HttpURLConnection follows same-protocol redirects itself; the 301/302 branch
                // below handles those it returns instead.
                httpConnecter.setInstanceFollowRedirects(true);
                // When the POST body is empty, no method is set and the connection keeps its
                // default GET.
                if (mMethod.equals(HTTP_POST)) {
                    String body = encodedBody();

                    if (!TextUtils.isEmpty(body)) {
                        Log.d("TAG", body);
                        httpConnecter.setDoOutput(true);
                        httpConnecter.setRequestMethod(mMethod);
                        // Content-Length is the byte count in the receive encoding, e.g. 6 for a
                        // body of "a%3Db1" in UTF-8.
                        byte[] bytes = body.getBytes(recv_encode);
                        httpConnecter.setRequestProperty("Content-Length", Integer.toString(bytes.length));
                        DataOutputStream dos = new DataOutputStream(httpConnecter.getOutputStream());
                        dos.write(bytes);
                        dos.flush();
                        dos.close();
                    }
                }

                // Checked just before and after the blocking getResponseCode call so a cancel made
                // meanwhile ends the attempt with CODE_USER_CANCEL.
                mInterruptObject.peekInterruptStatus();
                final int responseCode = httpConnecter.getResponseCode();
                Log.d("TAG", "DefaultClient->httpRequest->responseCode is ->" + responseCode);
                mInterruptObject.peekInterruptStatus();
                // Any status from 200 to 206 counts as success.
                if (responseCode >= HttpURLConnection.HTTP_OK && responseCode <= HttpURLConnection.HTTP_PARTIAL) {
                    responseStream = httpConnecter.getInputStream();
                    if (responseStream != null) {
                        if (null != mProcessResponseListener) {
                            // The listener reads the stream itself; the finally block below still
                            // closes the stream and disconnects after the return.
                            mProcessResponseListener.onProceesResponse(this, responseStream);
                            try {
                                mInterruptObject.peekInterruptStatus();
                            } catch (InterruptedException e) {
                                mTaskIsRunning = false;
                                mOpCode = CODE_USER_CANCEL;
                                return;
                            }
                            mTaskIsRunning = false;
                            mProcessResponseListener.onFinished(this);
                            mOpCode = CODE_OK;
                            // the listener has handled the response, no message is sent
                            return;
                        } else {
                            // With no listener, the whole body is read as text and the loop ends;
                            // parse runs on it after the loop.
                            responseContent = stream2String(responseStream);// 返回的数据
                            mOpCode = CODE_OK;
                            break;
                        }
                    } else {
                        mOpCode = -3;
                    }
                } else if (302 == responseCode || 301 == responseCode) {
                    // The Location value becomes mUrl and the query is rebuilt with a new ts;
                    // mOpCode is unchanged, so the next attempt uses the new URL.
                    String newUrl = httpConnecter.getHeaderField("Location");
                    if (!TextUtils.isEmpty(newUrl)) {
                        mUrl = newUrl;
                        strUrl = makeRequestUrl();
                    }

                } else {
                    // Other HTTP statuses, e.g. 404 or 500, become the op code and the request is
                    // retried.
                    mOpCode = responseCode;
                }
            } catch (NullPointerException ex) {
                Log.d("TAG", "HttpTaskRunner.NullPointerException->" + ex.toString());
                mOpCode = -20;
            } catch (InterruptedException ex) {
                Log.d("TAG", "HttpTaskRunner.InterruptedException->" + ex.toString());
                mOpCode = CODE_USER_CANCEL;
                break;
            } catch (MalformedURLException ex) {
                // These two subclasses of IOException are caught before the general IOException
                // handler, so they set no code and mOpCode keeps its value from the previous
                // attempt.
                Log.e("TAG", "HttpTaskRunner.MalformedURLException;Invalid url format->", ex);
            } catch (ProtocolException ex) {
                Log.e("TAG", "HttpTaskRunner.ProtocolException;Un support protocol->", ex);
            } catch (IOException ex) {
                Log.d("TAG", "HttpTaskRunner.IOException->" + ex.toString());
                mOpCode = -40;
            } catch (Exception e) {
                Log.d("TAG", "Exception->" + e.toString());
                mOpCode = -50;
            } finally {
                // Runs after every attempt, including the return from the listener path, so each
                // connection is closed before a retry.
                if (null != responseStream) {
                    try {
                        responseStream.close();
                    } catch (IOException e) {
                    }
                    responseStream = null;
                }
                httpConnecter.disconnect();
            }
        } // end of while

        Log.d("TAG", "http task request error code is -> " + mOpCode);
        // parse is reached only when the body was read as text and is non-empty; a JSONException
        // from it changes the code to -1000.
        if (mOpCode == CODE_OK) {
            if (!TextUtils.isEmpty(responseContent)) {
                Log.d("TAG", responseContent);
                try {
                    parse(responseContent);
                } catch (JSONException e) {
                	mOpCode = -1000;
                	networkError(mOpCode);
                }
            } else {
                // An empty body sets an error text but leaves the code at CODE_OK.
                mErrorInfo = "服务端返回异常，请稍候重试";
            }
        } else {

        	networkError(mOpCode);

        }

        // A cancel made at any point, even after a successful response, suppresses the message so
        // the listener never hears of the task.
        try {
            mInterruptObject.peekInterruptStatus();
        } catch (java.lang.InterruptedException ex) {
            mTaskIsRunning = false;
            return;
        }
        feedbackMsg(TID_MSG, mOpCode, 0);

    }

    /**
     * 把服务端返回数据结果分为:异常和非异常(不需要报错),和异常(需要报错) 这里只简单的拿异常
	 * 
	 * @param code
     *            服务端返回错误
     */
    public void networkError(int code){
    	 mErrorInfo = "网络请求发生异常，请确认网络正常";
    }

    /**
     * Lines are joined with "\n" and the last line break is dropped, e.g. "a\r\nb\n" becomes
     * "a\nb"; a null stream throws NullPointerException.
     */
    private String stream2String(InputStream stream) throws IOException, NullPointerException {
        if (null == stream) {
            Log.d("TAG", "ResponseFirst->asString()->null == stream->");
            throw new NullPointerException();
        }
        BufferedReader br = new BufferedReader(new InputStreamReader(stream, recv_encode));
        StringBuffer buf = new StringBuffer();
        String line = br.readLine();
        while (line != null) {
            buf.append(line);
            line = br.readLine();
            if (line != null)
                buf.append("\n");
        }
        return buf.toString();
    }

    /**
     * 解析网络返回的数据 <code>ZModelTask</code>
     * 
     * @param aJson
     * @throws JSONException
     */
    public void parse(String aJson) throws JSONException {

    }

    public interface IEventListener {
        public void onFinished(Message msg);
    }

    public interface IProcessResponseListener {

        public void onProceesResponse(HttpTaskRunner task, InputStream is);

        public void onFinished(HttpTaskRunner task);
    }

    /**
     * Holds the cancel flag for one runner; it is cleared by reset at the start of each run.
     */
    public class InterruptObject {
        public volatile boolean mInterrupted = false;

        private boolean isInterrupted() {
            // Thread.interrupted also clears the thread's interrupt status, so an interrupt from
            // shutdownNow is reported only once.
            return mInterrupted || Thread.interrupted();
        }

        /**
         * Throw InterruptedException ifinterrupted occured.
         * 
         * @throws InterruptedException
         *             interruped exception.
         */
        public void peekInterruptStatus() throws InterruptedException {
            if (isInterrupted()) {
                throw new InterruptedException("User was cancelled the thread");
            }
        }

        /**
         * Mark the task as interrupted.
         */
        public void interrupt() {
            mInterrupted = true;
        }

        /**
         * Reset interrupt object.
         */
        public void reset() {
            mInterrupted = false;
        }
    }

}
