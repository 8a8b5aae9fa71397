/*
 * Holder for one list row: a flag bitmap, a currency code and the rate as display text, which
 * CustomAdapter reads.
 */
package jp.peldavio.ExchangeRate;

import android.graphics.Bitmap;

public class CustomData {
	private Bitmap imageData;
	private String currencyData;
	private String valueData;

	public void setImageData(Bitmap image) {
		imageData = image;
	}

	public Bitmap getImageData() {
		return imageData;
	}

	public void setCurrencyData(String currency) {
		currencyData = currency;
	}

	public String getCurrencyData() {
		return currencyData;
	}

	public void setValueData(String value) {
		valueData = value;
	}

	public String getValueData() {
		return valueData;
	}
}
