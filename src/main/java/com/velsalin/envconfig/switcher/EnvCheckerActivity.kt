package com.velsalin.envconfig.switcher

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.velsalin.envconfig.switcher.databinding.EnvActivityEnvCheckerBinding

/**
 * The env checker: the current environment and its values, one "name=value" a line. Apply stores the edited
 * values over the environment's (Env.apply), clear drops them (Env.clear).
 */
class EnvCheckerActivity : AppCompatActivity() {
    lateinit var binding: EnvActivityEnvCheckerBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = EnvActivityEnvCheckerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        show()
        binding.btnApply.setOnClickListener {
            Env.apply(binding.etConfig.text.toString().lines().filter { "=" in it }
                .associate { it.substringBefore("=").trim() to it.substringAfter("=").trim() })
            Toast.makeText(this, R.string.env_change_success, Toast.LENGTH_SHORT).show()
            show()
        }
        binding.btnClear.setOnClickListener {
            Env.clear()
            show()
        }
    }

    private fun show() {
        binding.tvTargetProcess.text = "${Env.current()} (process ${applicationInfo.processName})"
        binding.etConfig.setText(Env.values().entries.joinToString("\n") { "${it.key}=${it.value}" })
    }
}
