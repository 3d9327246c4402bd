/*
 * An activity hosts one fragment whose RecyclerView shows each name from Env.environments() and
 * marks the one equal to Env.current(). Tapping a row passes that name to Env.choose, shows a
 * toast and rebinds every row so the marker moves. The toolbar gets a single always-visible menu
 * item, and its listener starts EnvCheckerActivity. The adapter keeps the list it received when
 * the view was created.
 */
package com.velsalin.envconfig.switcher

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velsalin.envconfig.switcher.databinding.EnvActivitySwitcherBinding
import com.velsalin.envconfig.switcher.databinding.EnvFragmentSwithcerBinding
import com.velsalin.envconfig.switcher.databinding.EnvItemEnvBinding

/**
 * The environment switcher (non-release builds; LoginActivity opens it after eight quick logo taps): lists the
 * environments, a tap makes one current. The toolbar's "Checker" opens [EnvCheckerActivity].
 */
class EnvSwitchActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = EnvActivitySwitcherBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.toolbar.title = "Environments"
        binding.toolbar.menu.add("Checker").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        // The listener does not check which item was clicked, so any toolbar menu item opens the
        // checker; Checker is the only one added here.
        binding.toolbar.setOnMenuItemClickListener {
            startActivity(Intent(this, EnvCheckerActivity::class.java))
            true
        }
        // Only on a fresh start: after recreation the fragment manager restores the existing
        // fragment, and replacing again would build a second instance.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.container, EnvSwitcherFragment()).commit()
        }
    }
}

/** The list of environments; the current one is marked "(current)". */
class EnvSwitcherFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = EnvFragmentSwithcerBinding.inflate(inflater, container, false)
        binding.rv.layoutManager = LinearLayoutManager(requireContext())
        binding.rv.adapter = EnvAdapter(Env.environments())
        return binding.root
    }

    private inner class EnvAdapter(val environments: List<String>) : RecyclerView.Adapter<EnvAdapter.Holder>() {
        inner class Holder(val binding: EnvItemEnvBinding) : RecyclerView.ViewHolder(binding.root)

        override fun getItemCount() = environments.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(EnvItemEnvBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val environment = environments[position]
            // The marker is decided at bind time by comparing with Env.current(). For example,
            // after tapping the third row, notifyDataSetChanged rebinds all rows, and if
            // Env.current() then returns that name, only the third row shows "(current)".
            holder.binding.tvEnv.text = if (environment == Env.current()) "$environment (current)" else environment
            holder.binding.root.setOnClickListener {
                Env.choose(environment)
                Toast.makeText(requireContext(), R.string.env_change_success, Toast.LENGTH_SHORT).show()
                // This rebinds every row rather than two positions, because the previously current
                // row's position is not tracked anywhere.
                notifyDataSetChanged()
            }
        }
    }
}
