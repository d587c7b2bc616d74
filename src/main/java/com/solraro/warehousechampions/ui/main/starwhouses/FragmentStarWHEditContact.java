/*
 * Edits the contact section of the warehouse record held by the host StarWarehouseEditActivity.
 * When the page becomes visible, including the forced call from onResume, it takes the bean from
 * the activity and copies its values into the views. Text watchers on the six editable fields then
 * write each edit back into that bean. Owner company, contact name and contact phone are display
 * only. When the page is hidden, the two email texts are checked with AppUtils.checkEmail: valid
 * ones are written into the bean, and an invalid one raises a toast.
 */
package com.solraro.warehousechampions.ui.main.starwhouses;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.solraro.warehousechampions.R;
import com.solraro.warehousechampions.apputils.AppUtils;
import com.solraro.warehousechampions.engine.datemodel.WarehouseBean;
import com.solraro.warehousechampions.engine.toast.ToastUtil;
import com.solraro.warehousechampions.frame.GlobalSettingParameter;

public class FragmentStarWHEditContact extends Fragment
{
	/**
	 * Root view inflated in onCreateView; initWidgets finds every child widget through it.
	 */
	private View			mView;
	/**
	 * Object returned by the activity's getWarehouseBean; the watchers and the hide-time check
	 * write into it.
	 */
	private WarehouseBean	mWarehouseBean;
	//控件
	private TextView	mStarWHBelongs;			//所属企业
	private TextView	mStarWHContactName;		//联系人
	private TextView	mStarWHContactPhone;	//联系人电话
	private EditText	mStarWHContactDuty;		//联系人职务
	private EditText	mStarWHContactEMail;		//联系人邮箱
	private EditText	mStarWHBackupName;		//备用联系人
	private EditText	mStarWHBackupPhone;		//备用联系人电话
	private EditText	mStarWHBackupDuty;		//备用职务
	private EditText	mStarWHBackupEMail;		//备用邮箱
	
	/**
	 * Latest text of the owner email field, null until that field first changes;
	 * setUserVisibleHint validates it when the page is hidden.
	 */
	private String		mStarWHContactEMailString;
	/**
	 * Latest text of the backup email field; the hide-time check clears it to an empty string
	 * after writing a valid address.
	 */
	private String		mStarWHBackUpEMailString;
	
	private boolean		mIsInit			= false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// The view is inflated without attaching it; the fragment manager adds the returned view
		// to the container.
		mView = inflater.inflate(R.layout.fragment_starwhedit_contact_layout,
				null);
		mIsInit = true;
		// Widgets must be found before loadData runs, because loadData calls setText on every
		// field.
		initWidgets();
		return mView;
	}
	
	private void initWidgets()
	{
		mStarWHBelongs = (TextView) mView.findViewById(R.id.starwh_belongs);
		mStarWHContactName = (TextView) mView
				.findViewById(R.id.starwh_contact_name);
		mStarWHContactPhone = (TextView) mView
				.findViewById(R.id.starwh_contact_phone);
		mStarWHContactDuty = (EditText) mView.findViewById(R.id.starwh_contact_duty);
		// Every watcher writes straight into mWarehouseBean. Text changes made before the bean is
		// set, such as restored text, are not stored in it.
		mStarWHContactDuty.addTextChangedListener(new TextWatcher()
		{
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after)
			{
				
			}
			
			@Override
			public void afterTextChanged(Editable s)
			{
				if (mWarehouseBean == null)
				{
					return;
				}
				// The duty, backup name, phone and duty fields each store a pair: the setting id
				// from GlobalSettingParameter and the typed text.
				mWarehouseBean.mContactDuty.id = GlobalSettingParameter.mContactDuty.id;
				mWarehouseBean.mContactDuty.inputValue = s.toString();
			}
		});
		mStarWHContactEMail = (EditText) mView.findViewById(R.id.starwh_contact_email);
		mStarWHContactEMail.addTextChangedListener(new TextWatcher()
		{
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after)
			{
				
			}
			
			@Override
			public void afterTextChanged(Editable s)
			{
				// Stored before the null check, so the hide-time validation sees the text even if
				// no bean is attached yet.
				mStarWHContactEMailString = s.toString();
				if (mWarehouseBean == null)
				{
					return;
				}
				// The owner email is a plain string on the bean, not an id and value pair like the
				// other fields.
				mWarehouseBean.ownerContactEmail = mStarWHContactEMailString;
			}
		});

		mStarWHBackupName = (EditText) mView.findViewById(R.id.starwh_backup_name);
		mStarWHBackupName.addTextChangedListener(new TextWatcher()
		{
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after)
			{
				
			}
			
			@Override
			public void afterTextChanged(Editable s)
			{
				if (mWarehouseBean == null)
				{
					return;
				}
				mWarehouseBean.mContactSecondName.id = GlobalSettingParameter.mContactSecondName.id;
				mWarehouseBean.mContactSecondName.inputValue = s.toString();
			}
		});
		mStarWHBackupPhone = (EditText) mView.findViewById(R.id.starwh_backup_phone);
		mStarWHBackupPhone.addTextChangedListener(new TextWatcher()
		{
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after)
			{
				
			}
			
			@Override
			public void afterTextChanged(Editable s)
			{
				if (mWarehouseBean == null)
				{
					return;
				}
				mWarehouseBean.mContactSecondPhone.id = GlobalSettingParameter.mContactSecondPhone.id;
				mWarehouseBean.mContactSecondPhone.inputValue = s.toString();
			}
		});
		mStarWHBackupDuty = (EditText) mView.findViewById(R.id.starwh_backup_duty);
		mStarWHBackupDuty.addTextChangedListener(new TextWatcher()
		{
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after)
			{
				
			}
			
			@Override
			public void afterTextChanged(Editable s)
			{
				if (mWarehouseBean == null)
				{
					return;
				}
				mWarehouseBean.mContactSecondDuty.id = GlobalSettingParameter.mContactSecondDuty.id;
				mWarehouseBean.mContactSecondDuty.inputValue = s.toString();
			}
		});
		mStarWHBackupEMail = (EditText) mView.findViewById(R.id.starwh_backup_email);
		mStarWHBackupEMail.addTextChangedListener(new TextWatcher()
		{
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after)
			{
				
			}
			
			@Override
			public void afterTextChanged(Editable s)
			{
				mStarWHBackUpEMailString = s.toString();
				if (mWarehouseBean == null)
				{
					return;
				}
				mWarehouseBean.mContactSecondEmail.id = GlobalSettingParameter.mContactSecondEmail.id;
				mWarehouseBean.mContactSecondEmail.inputValue = mStarWHBackUpEMailString;
			}
		});
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser)
		{
			// The host activity must be a StarWarehouseEditActivity for this cast. If it has no
			// bean yet, nothing is loaded and the fields keep their current text.
			if (((StarWarehouseEditActivity) getActivity()).getWarehouseBean() != null)
			{
				mWarehouseBean = ((StarWarehouseEditActivity) getActivity()).getWarehouseBean();
				// loadData's setText calls fire the watchers, which write the same values back
				// into the bean.
				loadData();
			}
		}
		else
		{
			/*
			 * when other page disvisble, we need update stair warehouse bean data
			 */
			if (mStarWHContactEMailString != null)
			{
				// Only non-empty text is validated; an empty or never-edited owner email leaves
				// the bean unchanged and shows no toast.
				if (mStarWHContactEMailString != "" && mStarWHContactEMailString.length() >= 1)
				{
					if (AppUtils.checkEmail(mStarWHContactEMailString))
					{
						// The backup email is checked only after the owner email passes; if the
						// owner email is invalid, only the owner toast appears.
						mWarehouseBean.ownerContactEmail = mStarWHContactEMailString;
						if (mStarWHBackUpEMailString != null)
						{
							if(mStarWHBackUpEMailString.length()>=1 && !mStarWHBackUpEMailString.equals(""))
							{
								if (AppUtils.checkEmail(mStarWHBackUpEMailString))
								{
									mWarehouseBean.mContactSecondEmail.id = GlobalSettingParameter.mContactSecondEmail.id;
									mWarehouseBean.mContactSecondEmail.inputValue = mStarWHBackUpEMailString;
									// Clearing the kept text means a second hide with no new edit
									// skips the backup check; the bean keeps the value written
									// here.
									mStarWHBackUpEMailString = "";
								}
								else
								{
									ToastUtil.showToast(getActivity(), "输入的第二联系人邮箱格式不正确！");
								}
							}
						}
					}
					else
					{
						ToastUtil.showToast(getActivity(), "输入的仓库所属企业联系人邮箱格式不正确！");
					}
				}
			}
		}
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// Forces the visible path, so the bean is fetched again and the fields are refilled each
		// time the fragment resumes.
		setUserVisibleHint(true);
	}
	
	private void loadData()
	{
		if (mWarehouseBean != null)
		{
			// The first three targets are TextViews with no watchers, so they only show the bean's
			// values.
			mStarWHBelongs.setText(mWarehouseBean.ownerCompanyName);
			mStarWHContactName.setText(mWarehouseBean.ownerContactName);
			mStarWHContactPhone.setText(mWarehouseBean.ownerContactPhone);
			mStarWHContactDuty.setText(mWarehouseBean.mContactDuty.inputValue);
			mStarWHContactEMail.setText(mWarehouseBean.ownerContactEmail);
			mStarWHBackupName.setText(mWarehouseBean.mContactSecondName.inputValue);
			mStarWHBackupPhone.setText(mWarehouseBean.mContactSecondPhone.inputValue);
			mStarWHBackupDuty.setText(mWarehouseBean.mContactSecondDuty.inputValue);
			mStarWHBackupEMail.setText(mWarehouseBean.mContactSecondEmail.inputValue);
		}
	}
	
	
	
	
}
