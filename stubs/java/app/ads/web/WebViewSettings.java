package app.ads.web;

/**
 * Stand-in for the Smaato SOMA SDK's ad web view settings, which can't be had here; a web view
 * client given none uses the defaults.
 */
public class WebViewSettings {
}
