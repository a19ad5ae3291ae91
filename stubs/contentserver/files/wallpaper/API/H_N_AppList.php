{"addDatas": [{"appUrl": "com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter",
  "app_update": "1", "app_counter": "10",
  "a_type": "1", "a_loader": "1", "a_admob_id": "YOUR_APP_OPEN_AD_UNIT_ID",
  "b_type": "1", "b_loader": "1", "b_admob_id": "YOUR_BANNER_AD_UNIT_ID",
  "n_type": "1", "n_loader": "1", "n_admob_id": "YOUR_NATIVE_AD_UNIT_ID",
  "i_type": "1", "i_loader": "1", "i_admob_id": "YOUR_INTERSTITIAL_AD_UNIT_ID"}]}
