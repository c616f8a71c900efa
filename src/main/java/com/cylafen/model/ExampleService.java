/*
 * Fetches example sentences for a query from a web translation service and pairs them with
 * translations. getExampleAPI does a GET for the examples, then sends all example sentences in one
 * form POST and matches the returned translations to them by position. getExampleAPI_V1 reads both
 * sentence and translation from a single GET response. In both, an exception is printed and the
 * list gathered so far is returned. isValidUtf8 stands alone and checks a byte array for
 * well-formed lead and continuation bytes.
 */
package com.cylafen.model;

import android.os.AsyncTask;

import com.cylafen.common.TranslateBase;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ExampleService extends TranslateBase {
	
	private static String UTF8 = "UTF-8";
	public static String EXAMPLE_API_URL = "http://translate.google.com/translate_a/single?client=t&sl=%s&tl=%s&dt=ex&q=%s";
	public static String EXAMPLE_TO_API_URL = "http://translate.google.com/translate_a/t?client=t&sl=%s&tl=%s&format=html&hl=en";
	
	/**
	 * Returns null when the last top-level element is an empty array, an empty list when the
	 * response has at most two elements, and otherwise one entry per example, in order.
	 */
	public List<ExampleSentence> getExampleAPI(String q, String sl, String tl, AsyncTask task) {

		List<ExampleSentence> exampleList = new ArrayList<ExampleSentence>();
		try {
			String requestURL = String.format(EXAMPLE_API_URL, sl, tl,
					URLEncoder.encode(q, UTF8));
			URL url = new URL(requestURL);
			HttpURLConnection uc = (HttpURLConnection) url.openConnection();
			uc.setReadTimeout(5 * 1000);
			uc.setDoInput(true);
            uc.setDoOutput(false);
			InputStream is = null;

			try {
				is = uc.getInputStream();
				String result = toString(is, task);
				
				JSONArray exampleArray = new JSONArray(result);
				if(exampleArray != null && exampleArray.length() > 2){
					if(exampleArray.getJSONArray(exampleArray.length() - 1) != null && exampleArray.getJSONArray(exampleArray.length() - 1).length() != 0){
						// The examples sit in the first element of the last top-level element;
						// each example is an array whose first item is the sentence text.
						JSONArray childArray = exampleArray.getJSONArray(exampleArray.length() - 1).getJSONArray(0);
						List<String> sentenceArray = new ArrayList<String>();
						List<String> translateArray = new ArrayList<String>();
						for(int i = 0; i < childArray.length(); i++){
							JSONArray jsonExample = childArray.getJSONArray(i);
							sentenceArray.add(jsonExample.getString(0));
						}
						
						// Translation is best effort: any failure in this block is swallowed,
						// leaving translateArray short or empty, and the sentences are still
						// returned.
						try {
							String postURL = String.format(EXAMPLE_TO_API_URL, sl, tl);
							URL urlPost = new URL(postURL);
							HttpURLConnection connectionPost = (HttpURLConnection) urlPost.openConnection();
					        connectionPost.setReadTimeout( 6 * 1000);
					        connectionPost.setDoInput(true);
                            connectionPost.setDoOutput(true);
                            connectionPost.setRequestMethod( "POST");
                            connectionPost.setUseCaches(false);
                            connectionPost.setInstanceFollowRedirects(true);
                            connectionPost.setRequestProperty("Content-Type","application/x-www-form-urlencoded; charset=UTF-8");
                            connectionPost.setRequestProperty("Accept-Charset", "UTF-8");
                            connectionPost.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.2; WOW64; rv:25.0) Gecko/20100101 Firefox/25.0");
                            connectionPost.setRequestProperty("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
					        
							connectionPost.connect();
							
							// The body repeats a q field per sentence, so all sentences are
							// translated in one request.
							String postContent = getExampleToParam(sentenceArray);
							DataOutputStream outPost = new DataOutputStream(connectionPost.getOutputStream());
							outPost.writeBytes(postContent);
							outPost.flush();
							outPost.close();
							connectionPost.getHeaderField("Content-Type");
							
							BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(connectionPost.getInputStream(), UTF8));
							StringBuffer sb = new StringBuffer();
							String inputLine = "";
							while ( (inputLine = bufferedReader.readLine()) != null) {
								sb.append(inputLine);
							}
							bufferedReader.close();
							String postResult = sb.toString();
				    		JSONArray postResultArray = new JSONArray(postResult);
				    		if(postResultArray != null && postResultArray.length() > 0){
								// Each entry of the first element answers one sentence, in the
								// order sent, with its text at [0][0][0], so results are matched
								// to sentences by index.
								JSONArray postResultChildArray = postResultArray.getJSONArray(0);
								for(int k = 0; k < postResultChildArray.length(); k++){
									JSONArray translateJsonArray = postResultChildArray.getJSONArray(k);
									String translateString = translateJsonArray.getJSONArray(0).getJSONArray(0).getString(0);
									translateArray.add(translateString);
								}
							}
					        
						} catch(Exception e){}
						
						// A sentence without a matching translation keeps a null translate, which
						// the adapter shows as empty.
						for(int j = 0; j < sentenceArray.size(); j++){
							ExampleSentence example = new ExampleSentence();
							example.sentence = sentenceArray.get(j);
							if(j < translateArray.size()){
								example.translate = translateArray.get(j);
							}
							exampleList.add(example);
						}
					}
					else{
						return null;
					}					
				}
			} finally {
				// Only the stream that was opened is closed; it is null after a failed request.
				if (is != null) {
					is.close();
				}
				if (uc.getErrorStream() != null) {
					uc.getErrorStream().close();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return exampleList;
	}

	/**
	 * Expects a response of exactly two top-level arrays, each nested two levels deeper; every
	 * innermost array gives one example, with the sentence at index 0 and the translation at index
	 * 3. Any other length yields an empty list.
	 */
	public List<ExampleSentence> getExampleAPI_V1(String q, String sl,
			String tl, String utans, AsyncTask task) {
		List<ExampleSentence> exampleList = new ArrayList<ExampleSentence>();
		try {
			String requestURL = String.format(EXAMPLE_API_URL, sl, tl,
					URLEncoder.encode(q, UTF8),
					URLEncoder.encode(utans, UTF8));
			URL url = new URL(requestURL);
			HttpURLConnection uc = (HttpURLConnection) url.openConnection();
			// Unlike getExampleAPI, a connect timeout is set as well, so both connecting and
			// reading give up after five seconds.
			uc.setConnectTimeout(5 * 1000);
			uc.setReadTimeout(5 * 1000);
			uc.setDoInput(true);
            uc.setDoOutput(false);
			InputStream is = null;
			try {
				is = uc.getInputStream();

				String result = toString(is, task);
				JSONArray exampleArray = new JSONArray(result);

				if (exampleArray != null && exampleArray.length() == 2) {
					for (int i = 0; i < exampleArray.length(); i++) {
						JSONArray earr1 = exampleArray.getJSONArray(i);
						for (int j = 0; j < earr1.length(); j++) {
							JSONArray earr2 = earr1.getJSONArray(j);
							for (int k = 0; k < earr2.length(); k++) {
								JSONArray earr3 = earr2.getJSONArray(k);
								ExampleSentence example = new ExampleSentence();
								example.sentence = earr3.getString(0);
								example.translate = earr3.getString(3);

								exampleList.add(example);
							}
						}
					}
				}
			} finally {
				if (is != null) {
					is.close();
				}
				if (uc.getErrorStream() != null) {
					uc.getErrorStream().close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return exampleList;
	}

	/**
	 * Walks the bytes as Java's signed values, so any byte with the high bit set is negative and
	 * marks a multi-byte lead. Returns true for an empty array.
	 */
	public boolean isValidUtf8(byte[] data) {
		int count = 0;
		while (count < data.length) {
			int ch = data[count++];

			if (ch < 0) {
				// A lead must lie between 0xC0 and 0xFD; a stray continuation byte such as 0x80
				// fails here.
				if (ch < (byte) 0xC0 || ch > (byte) 0xFD) {
					return false;
				}
				int ext;
				// The lead's high bits give the number of continuation bytes; for example 0xE0
				// and 0xE1 both give ext 2.
				if (ch >= (byte) 0xFC) {
					ext = 5;
				} else if (ch >= (byte) 0xF8) {
					ext = 4;
				} else if (ch >= (byte) 0xF0) {
					ext = 3;
				} else if (ch >= (byte) 0xE0) {
					ext = 2;
				} else {
					ext = 1;
				}
				// A sequence cut off by the end of the array is rejected; for example, a lone 0xE0
				// at the end needs two more bytes.
				if (count + ext > data.length) {
					return false;
				}
				for (int i = 0; i < ext; i++) {
					// As a signed value (byte) 0xC0 is -64, so every continuation byte must be
					// -128 to -65, that is 0x80 to 0xBF; an ASCII byte or another lead here fails.
					if (data[count++] >= (byte) 0xC0) {
						return false;
					}
				}
			}
		}
		return true;
	}
	
	/**
	 * Builds the POST body as one &q=value pair per sentence, URL-encoded as UTF-8, with a leading
	 * &; an empty list gives an empty body.
	 */
	private String getExampleToParam(List<String> sentences){
		StringBuffer sb = new StringBuffer();		
		for(String s : sentences){
			try {
				sb.append("&q=").append(URLEncoder.encode(s, UTF8));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}		
		return sb.toString();
	}

}
