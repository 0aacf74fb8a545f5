package com.dalveren.app.ui.home.native_home.preview_tools.page;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveren.app.ui.home.native_home.MappingRules;
import com.dalveren.app.ui.home.native_home.engine.EngineDataBinder;
import com.dalveren.br.R;
import com.dalveren.leego.TangramEngine;
import com.dalveren.leego.structure.BaseCell;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;

/**
 * Shows one home page section as its template's cell in a list engine of its own, as the home page
 * shows it; a section whose rule leaves it out shows nothing.
 */
public class PreviewBaseActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_preview);
		JSONObject section;
		try {
			String text = getIntent().getStringExtra(TemplateInfoBaseActivity.EXTRA_SECTION);
			section = new JSONObject(text == null ? "{}" : text);
		} catch (JSONException e) {
			section = new JSONObject();
		}
		TangramEngine engine = new TangramEngine(this);
		engine.bindView((RecyclerView) findViewById(R.id.preview_list));
		String template = templateOf(this, section);
		if (template != null) {
			BaseCell<Object> cell = new BaseCell<>();
			cell.stringType = template;
			cell.extras = section;
			engine.setData(Collections.<BaseCell<?>>singletonList(cell));
		}
	}

	/** The section's template as the home page maps it: by its rule, else its type; null when none. */
	static String templateOf(Context context, JSONObject section) {
		if (section.has("rule")) {
			return EngineDataBinder.templateOf(new MappingRules(context.getApplicationContext()), section);
		}
		String type = section.optString("type");
		return type.isEmpty() ? null : type;
	}
}
