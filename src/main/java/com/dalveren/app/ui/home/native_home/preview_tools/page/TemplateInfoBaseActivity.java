package com.dalveren.app.ui.home.native_home.preview_tools.page;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalveren.br.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One home page section: the template its rule maps it to (or its type), and its data; the
 * preview button shows it as the home page would.
 */
public class TemplateInfoBaseActivity extends AppCompatActivity {

	/** The section, as JSON text. */
	public static final String EXTRA_SECTION = "section";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_preview_template_info);
		String text = getIntent().getStringExtra(EXTRA_SECTION);
		JSONObject section;
		try {
			section = new JSONObject(text == null ? "{}" : text);
			text = section.toString(2);
		} catch (JSONException e) {
			section = new JSONObject();
		}
		String template = PreviewBaseActivity.templateOf(this, section);
		((TextView) findViewById(R.id.preview_template_name)).setText(template == null
				? getString(R.string.home_preview_no_template) : template);
		((TextView) findViewById(R.id.preview_template_data)).setText(text);
		String sectionText = section.toString();
		findViewById(R.id.preview_template_button).setOnClickListener(v -> startActivity(
				new Intent(this, PreviewActivity_.class).putExtra(EXTRA_SECTION, sectionText)));
	}
}
