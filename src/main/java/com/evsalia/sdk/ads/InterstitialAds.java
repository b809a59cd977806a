/*
 * Loads and shows a full-screen interstitial ad for a host Activity, and reports results to an
 * optional listener. A load fetches an ad JSON, turns it into settings keyed by source and picks
 * one AdBean. For child category 1501 a second request fetches a response whose "adm" markup
 * becomes the bean's HTML; category 1502 needs only the bean's URL. preLoad fetches without
 * showing, while showInterstitial shows a loaded bean or starts a load that shows on arrival. The
 * chosen bean stays in mAdBean across calls, and its HTML is cleared after each display.
 */
package com.evsalia.sdk.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import com.evsalia.sdk.base.BaseAds;
import com.evsalia.sdk.bean.AdBean;
import com.evsalia.sdk.bean.WebAdsBean;
import com.evsalia.sdk.callback.InterstitialAdListener;
import com.evsalia.sdk.callback.RequestCallback;
import com.evsalia.sdk.callback.SettingCallback;
import com.evsalia.sdk.helper.Cimm;
import com.evsalia.sdk.utils.NLog;
import com.evsalia.sdk.utils.Utils;

import java.util.HashMap;

public class InterstitialAds extends BaseAds {

  Activity mActivity;
  private InterstitialAdListener mAdListener;
  /**
   * Set by pause; the next showInterstitialDialog call clears it and skips that one display.
   */
  private boolean isPause;
  /**
   * Once set, later loads reuse this bean instead of fetching settings again.
   */
  AdBean mAdBean;
  private InterstitialDialogView mInterstitialDialogView;

  /**
   * Exceptions during setup are swallowed, so construction never throws.
   */
  public InterstitialAds(Activity activity) {
    try {
      mActivity = activity;
      Cimm.initialize(mActivity);
      Utils.initHelperJob(mActivity, "com.scimmax.sdk.jobs.StartHelper", "initialize");
        // The WebView data directory suffix can only be set on Android P and later, and must be
        // set before any WebView is created in the process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            WebView.setDataDirectorySuffix("cimminters");
        }
    } catch (Exception e) {
    }
  }

  public void setListener(InterstitialAdListener adListener) {
    this.mAdListener = adListener;
  }

  /**
   * With no bean yet, this starts a non-preload load that displays the ad when it arrives.
   */
  public void showInterstitial() {
    try {
      if (mAdBean == null) {
        initAds(mActivity, false);
        return;
      }

      if (mAdBean.getChild_cat() == 1501) {
        // An empty HTML means the markup was never fetched or was cleared after a display, so a
        // fresh web request runs and then shows the ad.
        if (mAdBean.getHtml() == null || mAdBean.getHtml().equalsIgnoreCase("")) initS2SWebAds(false);
        else showInterstitialDialog(mAdBean);
      }else if (mAdBean.getChild_cat() == 1502) {
        // A 1502 bean with no URL returns without any listener callback.
        if (mAdBean.getUrl() == null || mAdBean.getUrl().equalsIgnoreCase("")) return;
        showInterstitialDialog(mAdBean);
      }
    } catch (Exception e) {
      failedToReceivedAd(500);
    }
  }

  /**
   * When a bean is already held, the settings fetch is skipped and the work is dispatched by
   * category on the UI thread. isPreload only decides whether a display follows.
   */
  private void initAds(Context context, boolean isPreload) {
      if (mAdBean != null) {
        mActivity.runOnUiThread(new Runnable() {
          @Override
          public void run() {
              try {
                      if (mAdBean.getChild_cat() == 1501) {
                          initS2SWebAds(isPreload);
                      } else if (mAdBean.getChild_cat() == 1502) {
                          receivedAd();
                          if (!isPreload) showInterstitialDialog(mAdBean);
                      }
                  }catch (Exception e){}
          }
        });
        return;
      }

      // Two nested asynchronous steps: initAdsJson fetches the raw JSON, then initSettingsJson
      // turns it into AdBeans keyed "s2s" or "cimm".
      Utils.initAdsJson(context, new RequestCallback() {
        @Override
        public void getResult(String json) {
            Utils.initSettingsJson(context, json, 1, new SettingCallback() {
                @Override
                public void getResult(HashMap<String, AdBean> result) {
                        try {
                                if (result == null || result.size() == 0) {
                            failedToReceivedAd(103);
                            return;
                            }

                            // With both sources available, alternate between them on each load
                            if (result.size() == 2) {
                          // Example: a stored value of 0 picks "s2s" and writes 1, so the next
                          // load picks "cimm" and writes 0 back.
                          int adType = Utils.getConfigInt(mActivity, "CONSTANT_LAST_SHOW_TYPE");
                          if (adType == 0) {
                              mAdBean = result.get("s2s");
                                    Utils.setConfigInt(mActivity, "CONSTANT_LAST_SHOW_TYPE", 1);
                                } else {
                              mAdBean = result.get("cimm");
                                    Utils.setConfigInt(mActivity, "CONSTANT_LAST_SHOW_TYPE", 0);
                          }
                            } else {
                          // With one entry, "s2s" is used if present, otherwise "cimm".
                          mAdBean = result.get("s2s");
                                    if (mAdBean == null) mAdBean = result.get("cimm");
                            }

                            // The map may hold only other keys, which leaves the bean null here.
                            if (mAdBean == null) {
                          failedToReceivedAd(103);
                          return;
                            }

                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                        try {
                                                if (mAdBean.getChild_cat() == 1501) {
                                                    initS2SWebAds(isPreload);
                                                } else if (mAdBean.getChild_cat() == 1502) {
                                                    receivedAd();
                                                    if (!isPreload) showInterstitialDialog(mAdBean);
                                                }
                                            }catch (Exception e){}
                                }
                            });
                        } catch (Exception e) {
                            failedToReceivedAd(500);
                  }
                }
            });
        }
      });
  }

  /**
   * Requires a bean with a non-empty URL; otherwise the listener gets error 103.
   */
  final void initS2SWebAds(final boolean isPreload) {
      try {
          if (mAdBean == null) {
              failedToReceivedAd(103);
              return;
          }

          if (mAdBean.getUrl() == null || mAdBean.getUrl().equalsIgnoreCase("")) {
              failedToReceivedAd(103);
              return;
          }

          Utils.requestAd(mActivity, mAdBean.getUrl(), new RequestCallback() {
              @Override
              public void getResult(String json) {
                  try {
                      NLog.i("start 1===" + json);
                      // Report type 0 is sent for any response before the JSON is checked, so
                      // invalid responses are reported too.
                      Utils.requestReport(mActivity, mAdBean, 0);
                      if (!Utils.isJsonValid(json)) {
                          failedToReceivedAd(103);
                          return;
                      }

                      WebAdsBean webAdsBean = (WebAdsBean) Utils.getObject(json, WebAdsBean.class);
                      if (webAdsBean == null || webAdsBean.getAdm() == null || webAdsBean.getAdm().equalsIgnoreCase("")) {
                          failedToReceivedAd(103);
                          return;
                      }

                      // Storing the markup makes isLoaded true and lets a later showInterstitial
                      // display it without another request.
                      mAdBean.setHtml(webAdsBean.getAdm());

                      mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                          if (!isPreload) showInterstitialDialog(mAdBean);
                        }
                      });

                      // receivedAd fires after the display runnable has been handed to the UI
                      // thread, so it does not wait for the dialog to show.
                      receivedAd();
                  } catch (Exception e) {
                      failedToReceivedAd(500);
                      e.printStackTrace();
                  }
              }
          });
      }catch (Exception e){}
  }

  final void receivedAd() {
    if (mAdListener == null) return;
    mAdListener.onReceivedAd();
  }

  final void failedToReceivedAd(int errorCode) {
    if (mAdListener == null) return;
    mAdListener.onFailedToReceiveAd(errorCode);
  }

  public void preLoad() {
    try {
      initAds(mActivity, true);
    } catch (Exception e) {
      failedToReceivedAd(500);
    }
  }

  /**
   * Shared display path for both categories. It returns early when paused, and reports 103 for a
   * null bean.
   */
  final void showInterstitialDialog(AdBean adBean) {
    try {
      if (isPause) {
        isPause = false;
        return;
      }

      if (adBean == null) {
        failedToReceivedAd(103);
        return;
      }

      if (adBean.getChild_cat() == 1501) {
        // Each 1501 display raises the persisted counter by one, for example from 4 to 5, and
        // sends report type 1.
        int fShowCount = Utils.getConfigInt(mActivity, "CONSTANT_F_SHOW_COUNT") + 1;
        Utils.setConfigInt(mActivity, "CONSTANT_F_SHOW_COUNT", fShowCount);
        Utils.requestReport(mActivity, adBean, 1);
        mInterstitialDialogView = new InterstitialDialogView(mActivity, adBean, mAdListener);
        mInterstitialDialogView.show();
      } else if (adBean.getChild_cat() == 1502) {
        mInterstitialDialogView = new InterstitialDialogView(mActivity, adBean, mAdListener);
        mInterstitialDialogView.show();
      } else {
        // Unknown categories return here, before the HTML is cleared.
        return;
      }
      // Clearing the HTML after a display means the next 1501 show must fetch new markup.
      adBean.setHtml("");
    } catch (Exception e) {
      e.printStackTrace();
      failedToReceivedAd(500);
    }
  }

  /**
   * A 1502 bean counts as loaded as soon as it exists. A 1501 bean counts only while its HTML is
   * non-empty.
   */
  public boolean isLoaded() {
    try {
      if (mAdBean == null) return false;
      int child_cat = mAdBean.getChild_cat();
      if (child_cat == 1501) {
        String html = mAdBean.getHtml();
        if (html == null) return false;
        return !html.equalsIgnoreCase("");
      } else if (child_cat == 1502) {
        return true;
      }
      return false;
    } catch (Exception e) {
      return false;
    }
  }

  public void pause() {
    isPause = true;
  }

  public void resume() {
    isPause = false;
  }
}
