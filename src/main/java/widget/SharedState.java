/*
 * State shared by WidgetRenderer's subclasses; WidgetRenderer keeps one in `sharedState`.
 */
package widget;

public final class SharedState {}
