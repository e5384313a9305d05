package garbeto.template.collapsed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.widget.RemoteViews;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import moengage.core.SdkConfig;
import moengage.core.internal.logger.Logger;
import moengage.core.internal.utils.CoreUtils;
import moengage.core.internal.utils.StringUtils;
import push.notification.NotificationUtils;
import app.notification.model.ClickAction;
import push.payload.NotificationPayload;
import push.payload.TemplateTrackingMeta;
import in.insomniactech.proscanner.R;
import galsano.RichPushUtils;
import sdk.marketing.richnotification.internal.TemplateValidator;
import sdk.marketing.richnotification.internal.model.Container;
import sdk.marketing.richnotification.internal.model.Layout;
import garbeto.model.Template;
import garbeto.model.Widget;

@Metadata(
   bv = {1, 0, 3},
   d1 = {"\08\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0010\u000b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\u0018\u00002\u00020\u0001B\u001f\u0012\u0006\u0010\u0013\u001a\u00020\u0011\u0012\u0006\u0010\u0016\u001a\u00020\u0014\u0012\u0006\u0010\r\u001a\u00020\u000b\u00a2\u0006\u0004\b\u0017\u0010\u0018J\u000f\u0010\u0003\u001a\u00020\u0002H\u0002\u00a2\u0006\u0004\b\u0003\u0010\u0004J\u000f\u0010\u0006\u001a\u00020\u0005H\u0002\u00a2\u0006\u0004\b\u0006\u0010\u0007J\u000f\u0010\b\u001a\u00020\u0002H\u0002\u00a2\u0006\u0004\b\b\u0010\u0004J\u000f\u0010\t\u001a\u00020\u0005H\u0002\u00a2\u0006\u0004\b\t\u0010\u0007J\r\u0010\n\u001a\u00020\u0002\u00a2\u0006\u0004\b\n\u0010\u0004R\u0016\u0010\r\u001a\u00020\u000b8\u0002@\u0002X\u0082\u0004\u00a2\u0006\u0006\n\u0004\b\t\u0010\fR\u0016\u0010\u0010\u001a\u00020\u000e8\u0002@\u0002X\u0082D\u00a2\u0006\u0006\n\u0004\b\n\u0010\u000fR\u0016\u0010\u0013\u001a\u00020\u00118\u0002@\u0002X\u0082\u0004\u00a2\u0006\u0006\n\u0004\b\b\u0010\u0012R\u0016\u0010\u0016\u001a\u00020\u00148\u0002@\u0002X\u0082\u0004\u00a2\u0006\u0006\n\u0004\b\u0003\u0010\u0015\u00a8\u0006\u0019"},
   d2 = {"Ld/m/o/c/e/b;", "", "", "c", "()Z", "Landroid/widget/RemoteViews;", "e", "()Landroid/widget/RemoteViews;", "b", "d", "a", "Ld/m/n/e/m/b;", "Ld/m/n/e/m/b;", "metaData", "", "Ljava/lang/String;", "tag", "Landroid/content/Context;", "Landroid/content/Context;", "context", "Ld/m/o/c/f/i;", "Ld/m/o/c/f/i;", "template", "<init>", "(Landroid/content/Context;Ld/m/o/c/f/i;Ld/m/n/e/m/b;)V", "rich-notification_release"},
   k = 1,
   mv = {1, 4, 1}
)
public final class CollapsedTemplateBuilder {
   private final String tag;
   private final Context context;
   private final Template template;
   private final ClickAction metaData;

   public CollapsedTemplateBuilder(@NotNull Context context, @NotNull Template template, @NotNull ClickAction metaData) {
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(template, "template");
      Intrinsics.checkNotNullParameter(metaData, "metaData");
      this.context = context;
      this.template = template;
      this.metaData = metaData;
      this.tag = "RichPush_2.4.0_CollapsedTemplateBuilder";
   }

   private final boolean buildImageBanner() {
      try {
         Logger.debug(this.tag + " buildImageBanner() : Will try to build image banner template");
         if (this.template.getCollapsedTemplate() == null) {
            return false;
         }

         Logger.debug(this.tag + " buildImageBanner() : Collapsed template: " + this.template.getCollapsedTemplate());
         RemoteViews views = this.createImageBannerViews();
         if (this.template.getCollapsedTemplate().getContainers().isEmpty()) {
            return false;
         }

         TemplateViewHelper helper = new TemplateViewHelper();
         Layout layout = this.template.getCollapsedTemplate().getLayout();
         int rootViewId = R.id.collapsed_root_view;
         helper.applyLayout(layout, views, rootViewId);
         if (this.metaData.payload.isPersistent) {
            helper.setAssetColor(this.template.getAssetColor(), views, R.id.close_button);
            helper.addDismissAction(views, this.context, this.metaData);
         }

         Container container = this.template.getCollapsedTemplate().getContainers().get(0);
         if (container.getWidgets().isEmpty()) {
            return false;
         }

         Widget widget = container.getWidgets().get(0);
         if (!"image".equals(widget.getType())) {
            return false;
         }

         Bitmap bitmap = StringUtils.getBitmapFromUrl(widget.getContent());
         if (bitmap != null) {
            Bitmap scaledBitmap = RichPushUtils.scaleLandscapeBitmap(this.context, bitmap);
            if (scaledBitmap != null) {
               int imageViewId = R.id.collapsed_image;
               views.setImageViewBitmap(imageViewId, scaledBitmap);
               // Without any widget or container action a click simply opens the notification target.
               if (widget.getActions().length == 0 && container.getActions().length == 0) {
                  TemplateTrackingMeta trackingMeta = new TemplateTrackingMeta(this.template.getTemplateName(), -1, -1);
                  Context trackerContext = this.context;
                  ClickAction clickAction = this.metaData;
                  Intent redirectIntent = NotificationUtils.createPushTrackerIntent(trackerContext, clickAction.payload.payload, clickAction.requestCode);
                  redirectIntent.putExtra("moe_template_meta", TemplateTrackingMeta.companion.toJsonString(trackingMeta));
                  Context intentContext = this.context;
                  int requestCode = this.metaData.requestCode;
                  Intrinsics.checkNotNullExpressionValue(redirectIntent, "redirectIntent");
                  views.setOnClickPendingIntent(rootViewId, CoreUtils.getActivity(intentContext, requestCode, redirectIntent));
               } else {
                  helper.setWidgetClickAction(this.context, this.metaData, this.template.getTemplateName(), views, container, widget, R.id.card, imageViewId);
               }

               this.metaData.notificationBuilder.setCustomContentView(views);
               return true;
            }
         }

         return false;
      } catch (Exception exception) {
         StringBuilder message = new StringBuilder();
         message.append(this.tag);
         message.append(" buildImageBanner() : ");
         Logger.error(message.toString(), exception);
         return false;
      }
   }

   private final boolean buildStylizedBasic() {
      try {
         StringBuilder message = new StringBuilder();
         message.append(this.tag);
         message.append(" buildStylizedBasic() : Will try to build collapsed stylised basic template");
         Logger.debug(message.toString());
         if (!new TemplateValidator().hasMinimumText(this.template.getDefaultText())) {
            message = new StringBuilder();
            message.append(this.tag);
            message.append(" buildStylizedBasic() : Does not have minimum text.");
            Logger.warning(message.toString());
            return false;
         } else if (this.template.getCollapsedTemplate() == null) {
            return false;
         } else {
            RemoteViews views = this.createStylizedBasicViews();
            TemplateViewHelper helper = new TemplateViewHelper();
            if (this.template.getCollapsedTemplate().getLayout() != null) {
               helper.applyBackgroundStyle(this.template.getCollapsedTemplate().getLayout(), views, R.id.collapsed_root_view);
            }

            helper.setTitleAndHeader(views, this.template.getDefaultText(), RichPushUtils.getAppName(this.context), this.template.getHeaderStyle());
            Template currentTemplate = this.template;
            NotificationPayload headerPayload = this.metaData.payload;
            Intrinsics.checkNotNullExpressionValue(headerPayload, "metaData.payload");
            helper.setHeaderText(views, currentTemplate, headerPayload, false);
            if (SdkConfig.getInstance().pushConfig.getNotificationConfig().getSmallIcon() != -1) {
               views.setImageViewResource(R.id.small_icon, SdkConfig.getInstance().pushConfig.getNotificationConfig().getSmallIcon());
               helper.setSmallIcon(this.context, views);
            }

            currentTemplate = this.template;
            NotificationPayload actionsPayload = this.metaData.payload;
            Intrinsics.checkNotNullExpressionValue(actionsPayload, "metaData.payload");
            helper.setWidgetsAndActions(views, currentTemplate, actionsPayload);
            ClickAction clickAction = this.metaData;
            if (clickAction.payload.isPersistent) {
               helper.addDismissAction(views, this.context, clickAction);
            }

            TemplateTrackingMeta trackingMeta = new TemplateTrackingMeta(this.template.getTemplateName(), -1, -1);
            Context intentContext = this.context;
            clickAction = this.metaData;
            Intent redirectIntent = NotificationUtils.createPushTrackerIntent(intentContext, clickAction.payload.payload, clickAction.requestCode);
            redirectIntent.putExtra("moe_template_meta", TemplateTrackingMeta.companion.toJsonString(trackingMeta));
            intentContext = this.context;
            int requestCode = this.metaData.requestCode;
            Intrinsics.checkNotNullExpressionValue(redirectIntent, "redirectIntent");
            PendingIntent pendingIntent = CoreUtils.getActivity(intentContext, requestCode, redirectIntent);
            views.setOnClickPendingIntent(R.id.collapsed_root_view, pendingIntent);
            this.metaData.notificationBuilder.setCustomContentView(views);
            return true;
         }
      } catch (Exception exception) {
         StringBuilder message = new StringBuilder();
         message.append(this.tag);
         message.append(" addColoredCollapsed() : ");
         Logger.error(message.toString(), exception);
         return false;
      }
   }

   // API 23 and above get their own layout variant.
   private final RemoteViews createImageBannerViews() {
      return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? new RemoteViews(this.context.getPackageName(), R.layout.image_banner_collapsed) : new RemoteViews(this.context.getPackageName(), R.layout.image_banner_collapsed_legacy);
   }

   private final RemoteViews createStylizedBasicViews() {
      return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? new RemoteViews(this.context.getPackageName(), RichPushUtils.selectLayout(R.layout.stylized_basic_collapsed, R.layout.stylized_basic_collapsed_alternate)) : new RemoteViews(this.context.getPackageName(), R.layout.stylized_basic_collapsed_legacy);
   }

   public final boolean build() {
      boolean result;
      if (this.template.getCollapsedTemplate() == null) {
         result = false;
      } else {
         String name = this.template.getCollapsedTemplate().getName();
         StringBuilder message;
         switch(name.hashCode()) {
         case -283517494:
            if (name.equals("stylizedBasic")) {
               result = this.buildStylizedBasic();
               return result;
            }
            break;
         case 1670997095:
            if (name.equals("imageBanner")) {
               result = this.buildImageBanner();
               return result;
            }
         }

         message = new StringBuilder();
         message.append(this.tag);
         message.append(" build() : Given collapsed mode not supported. Mode: ");
         message.append(this.template.getCollapsedTemplate().getName());
         Logger.debug(message.toString());
         result = false;
      }

      return result;
   }
}
