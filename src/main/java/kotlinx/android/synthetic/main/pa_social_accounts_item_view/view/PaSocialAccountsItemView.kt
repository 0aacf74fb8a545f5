@file:JvmName("PaSocialAccountsItemViewKt")

package kotlinx.android.synthetic.main.pa_social_accounts_item_view.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalveren.br.R

// The view properties of layout pa_social_accounts_item_view, as the Android extensions generate them.
val View.btnAction: TextView get() = findViewById(R.id.btnAction)
val View.ivIcon: ImageView get() = findViewById(R.id.ivIcon)
val View.tvTitle: TextView get() = findViewById(R.id.tvTitle)
