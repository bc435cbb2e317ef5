/*
 * On submit, the typed text goes to a mail app as the subject and body of a new message, and the
 * screen closes once a mail app has taken it.
 */
package com.evraria.lib_base.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.evraria.lib_base.constants.AppConfigInfo
import com.evraria.lib_base.databinding.ActivityFeedBackBinding
import com.evraria.lib_base.model.BaseViewModel
import com.evraria.lib_base.model.BaseViewModelActivity

/**
 * A feedback form; the text is sent by mail to AppConfigInfo.APP_FEEDBACK_EMAIL.
 */
class FeedBackActivity : BaseViewModelActivity<ActivityFeedBackBinding, BaseViewModel>() {
    override fun createViewBinding() = ActivityFeedBackBinding.inflate(layoutInflater)

    override fun createViewModel() = BaseViewModel()

    override fun initView() {
        title = "意见反馈"
        binding.btnSubmit.setOnClickListener {
            // The text is trimmed, so text of only spaces or line breaks counts as empty and is
            // refused.
            val content = binding.etContent.text.toString().trim()
            if (content.isEmpty()) {
                toastShort("请输入反馈内容")
                return@setOnClickListener
            }
            // ACTION_SENDTO with a mailto: URI is matched only by apps that handle mail.
            val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:${AppConfigInfo.APP_FEEDBACK_EMAIL}"))
                .putExtra(Intent.EXTRA_SUBJECT, "意见反馈")
                .putExtra(Intent.EXTRA_TEXT, content)
            try {
                startActivity(intent)
                // finish runs only after startActivity succeeded; with no mail app, the toast
                // shows and the typed text stays.
                finish()
            } catch (e: ActivityNotFoundException) {
                toastShort("未找到邮件应用")
            }
        }
    }
}
