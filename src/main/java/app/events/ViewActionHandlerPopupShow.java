package app.events;

/**
 * Kept out of the build: MenuPopupHelper.show as R8 had inlined it into ViewActionHandler's photo
 * menu (now PopupMenu.show there). Its lines stand here unchanged.
 */
final class ViewActionHandlerPopupShow {

    final void show(androidx.appcompat.widget.o1_2 menu, androidx.appcompat.view.menu.f_2 menuBuilder) {
            if (menuBuilder.size() > 0) {
                // show the popup; it needs an anchor view
                androidx.appcompat.view.menu.i_2 popupHelper = menu.c;
                boolean shown = false;
                if (!popupHelper.b()) {
                    if (popupHelper.f != null) {
                        popupHelper.d(0, 0, false, false);
                        shown = true;
                    }
                } else {
                    shown = true;
                }
                if (!shown) {
                    throw new IllegalStateException("MenuPopupHelper cannot be used without an anchor");
                }
            }
    }
}
