/*
 * Four fixed categories, for dismiss, event, fetch error and render error, each check whether an
 * integer code matches one of their enum constants. isKnownCode picks the enum family from value
 * and returns true only when the code matched a constant.
 */
package unnamed;

public final class ReasonCategory {
   public static final ReasonCategory DISMISS = new ReasonCategory(0);
   public static final ReasonCategory EVENT = new ReasonCategory(1);
   public static final ReasonCategory FETCH_ERROR = new ReasonCategory(2);
   public static final ReasonCategory RENDER_ERROR = new ReasonCategory(3);
   /**
    * Selects the family; the public constructor also accepts values other than 0 to 3, which fall
    * to the render-error branch.
    */
   public final int value;

   public ReasonCategory(int value) {
      this.value = value;
   }

   public final boolean isKnownCode(int code) {
      Enum type = null;
      // Codes 0 to 3 are known for the dismiss, fetch and render families and 0 to 2 for events;
      // for example EVENT.isKnownCode(3) and any negative code return false.
      switch(this.value) {
      case 0:
         if(code == 0) {
            type = DismissType.UNKNOWN_DISMISS_TYPE;
         } else if(code == 1) {
            type = DismissType.AUTO;
         } else if(code == 2) {
            type = DismissType.CLICK;
         } else if(code == 3) {
            type = DismissType.SWIPE;
         }

         return type != null;
      case 1:
         if(code == 0) {
            type = EventType.UNKNOWN_EVENT_TYPE;
         } else if(code == 1) {
            type = EventType.IMPRESSION_EVENT_TYPE;
         } else if(code == 2) {
            type = EventType.CLICK_EVENT_TYPE;
         }

         return type != null;
      case 2:
         if(code == 0) {
            type = FetchError.UNSPECIFIED_FETCH_ERROR;
         } else if(code == 1) {
            type = FetchError.SERVER_ERROR;
         } else if(code == 2) {
            type = FetchError.CLIENT_ERROR;
         } else if(code == 3) {
            type = FetchError.NETWORK_ERROR;
         }

         return type != null;
      default:
         if(code == 0) {
            type = RenderError.UNSPECIFIED_RENDER_ERROR;
         } else if(code == 1) {
            type = RenderError.IMAGE_FETCH_ERROR;
         } else if(code == 2) {
            type = RenderError.IMAGE_DISPLAY_ERROR;
         } else if(code == 3) {
            type = RenderError.IMAGE_UNSUPPORTED_FORMAT;
         }

         return type != null;
      }
   }
}
