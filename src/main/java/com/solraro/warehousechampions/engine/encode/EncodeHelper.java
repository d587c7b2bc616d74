/*
 * Passes strings through DESUtils with the shared key from EncodeConstDefine and returns an empty
 * string, instead of throwing, when that call fails.
 */
package com.solraro.warehousechampions.engine.encode;

public class EncodeHelper
{

	private String	mDefaultSecretKey	= "";

	private static EncodeHelper mInstance = null;
	
	/**
	 * Creates the instance on the first call and returns that same one on every later call.
	 */
	public static EncodeHelper getInstance()
	{
		if (mInstance == null)
		{
			mInstance = new EncodeHelper();
		}

		return mInstance;
	}

	public EncodeHelper()
	{
		
	}

	public String encodeData(String src)
	{
		String device_id = "";
		try
		{
			try
			{
				device_id = DESUtils.encode(EncodeConstDefine.DEFAULT_SECRET_KEY, src);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		catch (Throwable e)
		{
			// errors are swallowed as well
		}
		// An empty result means either a failure or empty output; callers cannot tell which.
		return device_id;
	}

	public String decodeData(String src)
	{
		String decodeResult = "";
		try
		{
			try
			{
				decodeResult = DESUtils.decode(EncodeConstDefine.DEFAULT_SECRET_KEY, src);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		catch (Throwable e)
		{
			// errors are swallowed as well
		}

		return decodeResult;
	}
}
