#!/usr/bin/env bash
# Maven knows no AAR, and androidx POMs name AARs without their type. So this fetches the closure of
# AARs below through a generated POM (no transitives), unzips their classes into target/classes (on
# every class path) and makes R for this module and the libraries with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
aars='androidx.activity:activity,activity-compose,activity-ktx:1.10.1
androidx.annotation:annotation-experimental:1.4.1
androidx.appcompat:appcompat-resources:1.6.1
androidx.arch.core:core-runtime:2.2.0
androidx.autofill:autofill:1.0.0
androidx.compose.animation:animation-android,animation-core-android:1.7.6
androidx.compose.foundation:foundation-android,foundation-layout-android:1.7.6
androidx.compose.material:material-icons-core-android,material-ripple-android:1.7.6
androidx.compose.material3:material3-android:1.3.2
androidx.compose.runtime:runtime-android,runtime-saveable-android:1.7.6
androidx.compose.ui:ui-android,ui-geometry-android,ui-graphics-android,ui-test-android,ui-test-junit4-android,ui-text-android,ui-tooling-preview-android,ui-unit-android,ui-util-android:1.7.6
androidx.core:core,core-ktx:1.13.1
androidx.core:core-viewtree:1.0.0
androidx.customview:customview-poolingcontainer:1.0.0
androidx.emoji2:emoji2:1.3.0
androidx.exifinterface:exifinterface:1.3.7
androidx.graphics:graphics-path:1.0.1
androidx.interpolator:interpolator:1.0.0
androidx.lifecycle:lifecycle-livedata-core,lifecycle-process,lifecycle-runtime-android,lifecycle-runtime-compose-android,lifecycle-runtime-ktx-android,lifecycle-viewmodel-android,lifecycle-viewmodel-compose-android,lifecycle-viewmodel-ktx,lifecycle-viewmodel-savedstate-android:2.9.2
androidx.navigation:navigation-common-android,navigation-compose-android,navigation-runtime-android:2.9.8
androidx.profileinstaller:profileinstaller:1.4.0
androidx.savedstate:savedstate-android,savedstate-compose-android,savedstate-ktx:1.3.1
androidx.startup:startup-runtime:1.1.1
androidx.test:core:1.7.0
androidx.test:monitor:1.8.0
androidx.test:runner:1.7.0
androidx.test.espresso:espresso-core,espresso-idling-resource:3.7.0
androidx.test.ext:junit:1.3.0
androidx.test.services:storage:1.6.0
androidx.tracing:tracing:1.1.0
androidx.vectordrawable:vectordrawable,vectordrawable-animated:1.1.0
androidx.versionedparcelable:versionedparcelable:1.1.1
com.google.accompanist:accompanist-drawablepainter:0.32.0
com.jakewharton.timber:timber:5.0.1
io.coil-kt:coil,coil-base,coil-compose,coil-compose-base:2.7.0
org.orbit-mvi:orbit-compose-android,orbit-viewmodel-android:12.0.0'

mkdir -p target/aar
{
  echo '<project><modelVersion>4.0.0</modelVersion><groupId>aars</groupId><artifactId>aars</artifactId><version>1</version><dependencies>'
  while IFS=: read -r group artifacts version; do
    for artifact in ${artifacts//,/ }; do
      echo "<dependency><groupId>$group</groupId><artifactId>$artifact</artifactId><version>$version</version><type>aar</type>"
      echo '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>'
    done
  done <<< "$aars"
  echo '</dependencies></project>'
} > target/aar/pom.xml
mvn -q -B -f target/aar/pom.xml org.apache.maven.plugins:maven-dependency-plugin:3.8.1:copy-dependencies -DoutputDirectory=.

out=target/aar-x
rm -rf "$out" target/r && mkdir -p "$out" target/r target/classes
res=() pkgs=()
for aar in target/aar/*.aar; do
  dir="$out/$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d target/classes
  done
  if [ -d "$dir/res" ]; then
    # aapt of Android 10 knows neither <id name=…/> in values nor android:lStar (API 31).
    find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -e 's/<id name=/<item type="id" name=/g' -e '/android:lStar/d' {} +
    res+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J target/r -F target/resources.ap_
javac -nowarn -d target/classes $(find target/r -name R.java)
