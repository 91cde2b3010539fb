/*
 * Forwards item selections from a ServiceAndSubServiceListView to a RequestContainerView. The
 * index fixed at construction picks the step-one handler or the step-two handler, and position and
 * quantity are passed through as received.
 */
package com.selrino.base.widget.request;

public final class RequestSelectionListener implements ServiceAndSubServiceListView.OnItemSelectedListener {

    public final int index;
    public final RequestContainerView container;

    public RequestSelectionListener(RequestContainerView container, int index) {
        this.index = index;
        this.container = container;
    }

    @Override
    public final void onItemSelected(ServiceAndSubServiceListView view, int position, int quantity) {
        // Only index 0 goes to step one; every other value, negative ones included, goes to step
        // two.
        switch (index) {
            case 0:
                container.onStepOneItemSelected(view, position, quantity);
                return;
            default:
                container.onStepTwoItemSelected(view, position, quantity);
                return;
        }
    }
}
