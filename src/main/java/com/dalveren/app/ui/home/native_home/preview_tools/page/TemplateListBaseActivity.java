/*
 * Fills an ItemAdapter from NativeHomeEngine2.getSavedGMData, one row for each entry that is a
 * JSON object. A tapped row opens the template info screen with its section as JSON text under
 * EXTRA_SECTION.
 */
package com.dalveren.app.ui.home.native_home.preview_tools.page;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveren.app.ui.home.native_home.engine.NativeHomeEngine2;
import com.dalveren.br.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the sections of the home page last shown; a tapped one opens its template's info.
 */
public class TemplateListBaseActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_preview_template_list);
		ItemAdapter adapter = new ItemAdapter();
		JSONArray sections = NativeHomeEngine2.getSavedGMData();
		for (int i = 0; i < sections.length(); i++) {
			// Entries that are not objects are skipped, so adapter positions count only the kept
			// sections.
			JSONObject section = sections.optJSONObject(i);
			if (section != null) {
				adapter.items.add(section);
			}
		}
		// The section goes as a string because the info screen parses it back from the extra.
		adapter.onItemClickListener = section -> startActivity(new Intent(this, TemplateInfoActivity_.class)
				.putExtra(TemplateInfoBaseActivity.EXTRA_SECTION, section.toString()));
		RecyclerView list = findViewById(R.id.preview_template_list);
		// A RecyclerView without a layout manager shows no rows.
		list.setLayoutManager(new LinearLayoutManager(this));
		list.setAdapter(adapter);
	}
}
