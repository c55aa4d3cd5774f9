/*
 * Holds ready-built composable lambdas that draw fixed, styled text, with one nested object per
 * screen so each screen can pass the same lambda instance to its slots instead of building a new
 * one on every recomposition. The lambdas take no parameters and read no state apart from HBColor,
 * so each can be created once, when its object is first touched. Receiver types show where each
 * one fits: RowScope content goes into row-based slots, ColumnScope content stacks its texts
 * vertically, and plain lambdas fill unscoped slots.
 */
package com.syrania.unified.mobile.ui.screens.system

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.syrania.unified.mobile.ui.theme.HBColor

internal object SystemComposableSingletons {

    /**
     * Lambdas for the account security screen; the two bold 16.sp headings differ only in text and
     * color, HBColor.text for one and HBColor.danger for the other.
     */
    internal object AccountSecurityScreensKt {
        /**
         * Not built here but read from the val of the same name on
         * `ComposableSingletons$AccountSecurityScreensKt`, so both names point at one lambda
         * instance.
         */
        internal val lambda_1: @Composable RowScope.() -> Unit = `ComposableSingletons$AccountSecurityScreensKt`.lambda_1
        internal val lambda_2: @Composable () -> Unit = {
            Text(
                text = "\u4fee\u6539\u767b\u5f55\u5bc6\u7801",
                color = HBColor.text,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
        }
        /**
         * Uses HBColor.textSub with default size and weight, so this RowScope label reads quieter
         * than the bold headings beside it.
         */
        internal val lambda_3: @Composable RowScope.() -> Unit = {
            Text(
                text = "\u6211\u518d\u60f3\u60f3",
                color = HBColor.textSub
            )
        }
        internal val lambda_4: @Composable () -> Unit = {
            Text(
                text = "\u6ce8\u9500\u8d26\u53f7",
                color = HBColor.danger,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }

    internal object AccountSwitchScreenKt {
        /**
         * Stacks a 15.sp SemiBold line over an 11.sp secondary line, split by a 5.dp Spacer;
         * nothing follows the second text, so the caller sets any gap below it.
         */
        internal val lambda_1: @Composable ColumnScope.() -> Unit = {
            Text(
                text = "\u6682\u65e0\u6700\u8fd1\u8d26\u53f7",
                color = HBColor.text,
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold
            )
            Spacer(Modifier.height(5.dp))
            Text(
                text = "\u6210\u529f\u767b\u5f55\u540e\u4f1a\u81ea\u52a8\u8bb0\u5f55\u6700\u8fd1\u8d26\u53f7\uff0c\u53ea\u4fdd\u5b58\u624b\u673a\u53f7\u3001\u59d3\u540d\u548c\u89d2\u8272\uff0c\u4e0d\u4fdd\u5b58\u989d\u5916\u5bc6\u7801\u3002",
                color = HBColor.textSub,
                fontSize = 11.sp
            )
        }
    }

    internal object AuthorizationContactScreenKt {
        /**
         * Same layout as ChatCacheScreenKt.lambda_2: a 14.sp SemiBold heading, a 6.dp gap, then a
         * 12.sp body whose 18.sp lineHeight spaces the long text as it wraps over several lines.
         */
        internal val lambda_1: @Composable ColumnScope.() -> Unit = {
            Text(
                text = "\u8fb9\u754c\u8bf4\u660e",
                color = HBColor.text,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold
            )
            Spacer(Modifier.height(6.dp))
            Text(
                text = "\u6b64\u8bbe\u7f6e\u4e0d\u4ee3\u8868\u7ba1\u7406\u7aef\u5df2\u7ecf\u5b8c\u6210\u6388\u6743\uff0c\u4e5f\u4e0d\u4f1a\u7ed5\u8fc7\u5bc6\u7801\u3001\u9a8c\u8bc1\u7801\u3001\u751f\u7269\u8bc6\u522b\u6216\u7ba1\u7406\u5458\u5ba1\u6279\u3002\u6d89\u53ca\u4fee\u6539\u5bc6\u7801\u3001\u8bbe\u5907\u64a4\u9500\u3001\u8d26\u53f7\u6ce8\u9500\u7b49\u52a8\u4f5c\u4ecd\u5e94\u4ee5\u4e91\u7aef\u5b89\u5168\u80fd\u529b\u4e3a\u51c6\u3002",
                color = HBColor.textSub,
                fontSize = 12.sp,
                lineHeight = 18.sp
            )
        }
    }

    internal object ChatCacheScreenKt {
        /**
         * Only the size is set, so the color comes from the surrounding theme or LocalContentColor
         * rather than from HBColor.
         */
        internal val lambda_1: @Composable () -> Unit = {
            Text(
                text = "\u641c\u7d22\u672c\u673a\u804a\u5929\u8bb0\u5f55",
                fontSize = 12.sp
            )
        }

        /**
         * Kept as its own val even though its heading string matches
         * AuthorizationContactScreenKt.lambda_1, because the body text differs.
         */
        internal val lambda_2: @Composable ColumnScope.() -> Unit = {
            Text(
                text = "\u8fb9\u754c\u8bf4\u660e",
                color = HBColor.text,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold
            )
            Spacer(Modifier.height(6.dp))
            Text(
                text = "\u6e05\u7406\u53ea\u5f71\u54cd\u672c\u673a\u7f13\u5b58\u3001\u672c\u673a\u6807\u7b7e\u3001\u672c\u673a\u56de\u590d\u8349\u7a3f\u548c\u672c\u673a\u534f\u540c\u8349\u7a3f\uff0c\u4e0d\u4f1a\u5220\u9664\u4e91\u7aef\u4f1a\u8bdd\u3001\u5ba2\u6237\u6d88\u606f\u3001\u8ba2\u5355\u6216\u5de5\u5355\u3002\u91cd\u65b0\u8fdb\u5165\u4f1a\u8bdd\u4e2d\u5fc3\u540e\u4f1a\u4ece\u4e91\u7aef\u540c\u6b65\u5b9e\u65f6\u5217\u8868\u3002",
                color = HBColor.textSub,
                fontSize = 12.sp,
                lineHeight = 18.sp
            )
        }
    }
}
