/*
 * Holds login settings per key, each stored either as an Android resource id or as a direct value,
 * and resolved against a Context only when read. Each public getter or setter maps to a
 * ConfigType. holderFor lazily creates one ConfigValue per type, tagged with that type's kind. The
 * kind decides how a resource id is loaded and which values setValue accepts. Getters then return
 * null or false when the resolved object has the wrong class.
 */
package com.zz.billing.sdk2;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.zz.sdk2.api.LoginHelper;

import java.util.HashMap;

public class SDKConfig {
	// 请通过SDKManager获取实例
	protected SDKConfig() {
		configs = new HashMap<ConfigType, ConfigValue>();
	}

	/**
	 * Each constant fixes the kind its ConfigValue is created with, which controls resource
	 * loading and which value types are accepted.
	 */
	public static enum ConfigType {
		PHONE_CHANNEL(ConfigValue.TYPE_BOOLEAN),
		LOGIN_BACKGROUND(ConfigValue.TYPE_DRAWABLE),
		LOGIN_HOME_PAGE(ConfigValue.TYPE_STRING),
		LOGIN_HOT_LINE(ConfigValue.TYPE_STRING),
		LOGIN_SERVER_EMAIL(ConfigValue.TYPE_STRING);
		private ConfigType(int kind) {
			this.kind = kind;
		}

		private int getKind() {
			return kind;
		}

		private int kind;
	}
	
	/**
	 * Filled lazily by holderFor; a key is absent until it is first read or written.
	 */
	HashMap<ConfigType, ConfigValue> configs;

	private CharSequence getText(Context context, ConfigType type) {
		return holderFor(type).getText(context);
	}

	private boolean getFlag(Context context, ConfigType type) {
		return holderFor(type).getFlag(context);
	}

	private Drawable getDrawable(Context context, ConfigType type) {
		return holderFor(type).getDrawable(context);
	}

	public CharSequence getHomePage(Context context) {
		return getText(context, ConfigType.LOGIN_HOME_PAGE);
	}

	public CharSequence getHotLine(Context context) {
		return getText(context, ConfigType.LOGIN_HOT_LINE);
	}

	public Drawable getLoginBackground(Context context) {
		return getDrawable(context, ConfigType.LOGIN_BACKGROUND);
	}

	public boolean getPhoneChannel(Context context) {
		return getFlag(context, ConfigType.PHONE_CHANNEL);
	}

	public CharSequence getServerEmail(Context context) {
		return getText(context, ConfigType.LOGIN_SERVER_EMAIL);
	}

	/**
	 * Reading an unset type also creates and stores an empty holder, which then resolves to null
	 * or false.
	 */
	private ConfigValue holderFor(ConfigType type) {
		ConfigValue holder = configs.get(type);
		if (holder == null) {
			holder = new ConfigValue(type.getKind());
			configs.put(type, holder);
		}
		return holder;
	}

	public void setAutoBackupAccount() {
		setAutoBackupAccount(null);
	}

	/**
	 * This does not touch configs. It only forwards to LoginHelper.setBackupTip with true.
	 */
	public void setAutoBackupAccount(String title) {
		LoginHelper.setBackupTip(true, title);
	}

	public void setHomePage(int stringResId) {
		setResourceId(ConfigType.LOGIN_HOME_PAGE, stringResId);
	}

	public void setHomePage(CharSequence homePage) {
		setValue(ConfigType.LOGIN_HOME_PAGE, homePage);
	}

	public void setHotLine(int stringResId) {
		setResourceId(ConfigType.LOGIN_HOT_LINE, stringResId);
	}

	public void setHotLine(CharSequence hotLineTel) {
		setValue(ConfigType.LOGIN_HOT_LINE, hotLineTel);
	}

	public void setLoginBackground(int drawableResId) {
		setResourceId(ConfigType.LOGIN_BACKGROUND, drawableResId);
	}

	public void setLoginBackground(Drawable background) {
		setValue(ConfigType.LOGIN_BACKGROUND, background);
	}

	public void setPhoneChannel(boolean autoLogin) {
		setValue(ConfigType.PHONE_CHANNEL, autoLogin);
	}

	/**
	 * Any type may take a resource id, but for PHONE_CHANNEL it resolves to null, so
	 * getPhoneChannel then returns false.
	 */
	public void setResourceId(ConfigType type, int resourceId) {
		holderFor(type).setResourceId(resourceId);
	}

	public void setServerEmail(int stringResId) {
		setResourceId(ConfigType.LOGIN_SERVER_EMAIL, stringResId);
	}

	public void setServerEmail(CharSequence value) {
		setValue(ConfigType.LOGIN_SERVER_EMAIL, value);
	}

	/**
	 * Returns false when the holder rejects the value, e.g. a String for LOGIN_BACKGROUND; null is
	 * always accepted and clears the setting.
	 */
	public boolean setValue(ConfigType type, Object value) {
		return holderFor(type).setValue(value);
	}

	private static class ConfigValue {
		public static final int TYPE_STRING = 0;
		public static final int TYPE_DRAWABLE = 1;
		public static final int TYPE_BOOLEAN = 2;
		final int kind;
		int resourceId;
		Object value;

		private ConfigValue(int kind) {
			this.kind = kind;
		}

		public CharSequence getText(Context context) {
			Object obj = resolve(context);
			if (!(obj instanceof CharSequence)) {
				obj = null;
			}
			return (CharSequence) obj;
		}

		public boolean getFlag(Context context) {
			Object obj = resolve(context);
			// A missing or non-Boolean value reads as false.
			return (obj instanceof Boolean) ? ((Boolean) obj).booleanValue()
					: false;
		}

		public Drawable getDrawable(Context context) {
			Object obj = resolve(context);
			if (!(obj instanceof Drawable)) {
				obj = null;
			}
			return (Drawable) obj;
		}

		/**
		 * A nonzero resourceId wins over value; zero means no resource, so the stored value is
		 * returned instead.
		 */
		public Object resolve(Context context) {
			Object obj = null;
			if (resourceId != 0) {
				switch (kind) {
				case TYPE_STRING:
					return context.getString(resourceId);
				case TYPE_DRAWABLE:
					return context.getResources().getDrawable(resourceId);
				case TYPE_BOOLEAN:
					return obj;
				default:
					return obj;
				}
			} else {
				obj = value;
			}
			return obj;
		}

		public void setResourceId(int resourceId) {
			this.resourceId = resourceId;
			// Clearing value here, and resetting resourceId in setValue, keeps exactly one source
			// active.
			value = null;
		}

		/**
		 * resourceId is cleared first so that a direct value replaces any earlier resource id.
		 */
		public boolean setValue(Object value) {
			boolean flag = true;

			resourceId = 0;
			if (value == null) {
				this.value = null;
			} else {
				switch (kind) {
				case TYPE_DRAWABLE:
					if (value instanceof Drawable) {
						this.value = value;
					} else {
						flag = false;
					}
					break;
				case TYPE_STRING:
					// Strings store String.valueOf of the value, so setValue(LOGIN_HOT_LINE,
					// 12345) stores "12345".
					this.value = String.valueOf(value);
					break;
				case TYPE_BOOLEAN:
					// The value must be a Boolean here; any other type makes this cast throw
					// ClassCastException.
					this.value = (Boolean) value;
					break;
				default:
					flag = false;
					break;
				}
			}

			return flag;
		}

	}

}
