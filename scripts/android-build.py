#!/usr/bin/env python3
"""Android build steps that Maven has no plugin for, run at generate-sources.

1. Unzips every AAR that Maven copied (target/aars, target/aars-test): its classes.jar and
   libs/*.jar go into target/classes, its res/ to aapt2.
2. Pins the ids of the committed R.java files through a generated public.xml.
3. aapt2 compiles and links all res into target/resources.ap_ and writes
   com.twittervideos.downloader.R plus one small R.java per library package.
4. Rewrites the shaded IntelliJ prefix of the kotlin-android-extensions compiler plugin so that
   kotlin-maven-plugin's unshaded compiler can load it.
"""
import os
import re
import shutil
import struct
import subprocess
import sys
import zipfile

base = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else '.')
target = os.path.join(base, 'target')
work = os.path.join(target, 'android')
classes = os.path.join(target, 'classes')
gen = os.path.join(target, 'generated-sources', 'r')
framework = '/usr/share/android-framework-res/framework-res.apk'
app_res = os.path.join(base, 'src', 'main', 'res')
manifest = os.path.join(base, 'src', 'main', 'AndroidManifest.xml')
committed_r = [os.path.join(base, 'src/main/java/com/video/downloader/twitter/R.java'),
               os.path.join(base, 'src/main/java/androidx/cardview/R.java'),
               os.path.join(base, 'src/main/java/androidx/savedstate/ktx/R.java')]
skip_r_packages = {'androidx.cardview', 'androidx.savedstate.ktx', 'com.twittervideos.downloader'}


def run(*cmd):
    subprocess.run(cmd, check=True)


def unpack_aars():
    libs, seen = [], set()
    for folder in ('aars', 'aars-test'):
        src = os.path.join(target, folder)
        if not os.path.isdir(src):
            continue
        for name in sorted(os.listdir(src)):
            if not name.endswith('.aar') or name in seen:
                continue
            seen.add(name)
            out = os.path.join(work, 'aar', name[:-4])
            shutil.rmtree(out, ignore_errors=True)
            with zipfile.ZipFile(os.path.join(src, name)) as z:
                z.extractall(out)
            jars = [os.path.join(out, 'classes.jar')]
            libdir = os.path.join(out, 'libs')
            if os.path.isdir(libdir):
                jars += [os.path.join(libdir, j) for j in os.listdir(libdir) if j.endswith('.jar')]
            for jar in jars:
                if os.path.exists(jar):
                    with zipfile.ZipFile(jar) as z:
                        for entry in z.namelist():
                            if entry.endswith('.class') and not entry.startswith('META-INF/'):
                                z.extract(entry, classes)
            pkg = re.search(r'package="([^"]+)"', open(os.path.join(out, 'AndroidManifest.xml')).read()).group(1)
            libs.append((name[:-4], out, pkg))
    return libs


def fix_res(res):
    """Adapts newer library res to Debian's aapt2 and the API 29 framework."""
    for folder in os.listdir(res):
        m = re.search(r'-v(\d+)', folder)
        if m and int(m.group(1)) >= 30:
            shutil.rmtree(os.path.join(res, folder))
    macros, files = {}, []
    for folder in os.listdir(res):
        for f in os.listdir(os.path.join(res, folder)):
            if f.endswith('.xml'):
                path = os.path.join(res, folder, f)
                text = open(path, encoding='utf-8').read()
                macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text))
                files.append((path, text))
    for path, text in files:
        new = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
        new = re.sub(r'@macro/(\w+)', lambda m: macros[m.group(1)], new)
        new = new.replace('<attr name="android:lStar"/>', '<attr name="lStar" format="float"/>')
        new = re.sub(r'\s*<item name="android:lStar">[^<]*</item>', '', new)
        new = new.replace('android:lStar=', 'lStar=')
        if new != text:
            open(path, 'w', encoding='utf-8').write(new)


def defined_names():
    names = set()
    for folder in os.listdir(app_res):
        kind = folder.split('-')[0]
        for f in os.listdir(os.path.join(app_res, folder)):
            if kind == 'values':
                text = open(os.path.join(app_res, folder, f), encoding='utf-8').read()
                for tag, name in re.findall(r'<(string|color|style|dimen|array|string-array|integer|bool)\s+name="([^"]+)"', text):
                    tag = 'array' if tag == 'string-array' else tag
                    names.add((tag, name.replace('.', '_'), name))
            else:
                names.add((kind, f.split('.')[0], f.split('.')[0]))
    return names


def public_xml(path):
    defined = {(t, java): real for t, java, real in defined_names()}
    lines = ['<?xml version="1.0" encoding="utf-8"?>', '<resources>']
    for rfile in committed_r:
        kind = None
        for line in open(rfile):
            m = re.search(r'static final class (\w+)', line)
            if m:
                kind = m.group(1)
                continue
            m = re.search(r'static final int (\w+) = (-?\d+);', line)
            if not m or kind == 'styleable':
                continue
            name, value = m.group(1), int(m.group(2)) & 0xffffffff
            if kind == 'id' or 'cardview' in rfile:
                real = name.replace('_', '.') if kind == 'style' else name
            elif (kind, name) in defined:
                real = defined[(kind, name)]
            else:
                continue
            lines.append('  <public type="%s" name="%s" id="0x%08x"/>' % (kind, real, value))
    lines.append('</resources>')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, 'w').write('\n'.join(lines) + '\n')


def read_symbols(path):
    symbols = {}
    for line in open(path):
        parts = line.split(' ', 3)
        if len(parts) == 4:
            symbols[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return symbols


def write_lib_r(libs, linked):
    by_pkg = {}
    for _, out, pkg in libs:
        rtxt = os.path.join(out, 'R.txt')
        if pkg in skip_r_packages or not os.path.exists(rtxt):
            continue
        by_pkg.setdefault(pkg, {}).update(read_symbols(rtxt))
    for pkg, symbols in by_pkg.items():
        types = {}
        for (kind, name), (jtype, value) in sorted(symbols.items()):
            jtype, value = linked.get((kind, name), (jtype, value))
            if jtype == 'int[]':
                decl = 'public static int[] %s = %s;' % (name, value)
            else:
                decl = 'public static int %s = %s;' % (name, value)
            types.setdefault(kind, []).append(decl)
        body = ['package %s;' % pkg, '', 'public final class R {']
        for kind, decls in sorted(types.items()):
            body.append('  public static final class %s {' % kind)
            body += ['    ' + d for d in decls]
            body.append('  }')
        body.append('}')
        path = os.path.join(gen, *pkg.split('.'), 'R.java')
        os.makedirs(os.path.dirname(path), exist_ok=True)
        open(path, 'w').write('\n'.join(body) + '\n')


def aapt(libs):
    compiled = os.path.join(work, 'compiled')
    shutil.rmtree(compiled, ignore_errors=True)
    os.makedirs(compiled)
    inputs = []
    for name, out, _ in sorted(libs):
        res = os.path.join(out, 'res')
        if os.path.isdir(res) and os.listdir(res):
            fix_res(res)
            z = os.path.join(compiled, name + '.zip')
            run('aapt2', 'compile', '--dir', res, '-o', z)
            inputs.append(z)
    z = os.path.join(compiled, 'zz-app.zip')
    run('aapt2', 'compile', '--dir', app_res, '-o', z)
    inputs.append(z)
    pub = os.path.join(work, 'public', 'values', 'public.xml')
    public_xml(pub)
    z = os.path.join(compiled, 'zz-public.zip')
    run('aapt2', 'compile', '--dir', os.path.dirname(os.path.dirname(pub)), '-o', z)
    inputs.append(z)
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ['aapt2', 'link', '-o', os.path.join(target, 'resources.ap_'), '--manifest', manifest,
           '-I', framework, '--auto-add-overlay', '--no-version-vectors',
           '--java', gen, '--output-text-symbols', os.path.join(target, 'R.txt')]
    for i in inputs:
        cmd += ['-R', i]
    assets = os.path.join(base, 'src', 'main', 'assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    run(*cmd)
    write_lib_r(libs, read_symbols(os.path.join(target, 'R.txt')))


def relocate(data, old=b'org/jetbrains/kotlin/com/intellij/', new=b'com/intellij/'):
    """Rewrites a prefix in every UTF-8 constant of a class file."""
    count = struct.unpack('>H', data[8:10])[0]
    out = bytearray(data[:10])
    i, index = 10, 1
    sizes = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}
    while index < count:
        tag = data[i]
        if tag == 1:
            length = struct.unpack('>H', data[i + 1:i + 3])[0]
            text = data[i + 3:i + 3 + length].replace(old, new).replace(old.replace(b'/', b'.'), new.replace(b'/', b'.'))
            out += bytes([1]) + struct.pack('>H', len(text)) + text
            i += 3 + length
        else:
            out += data[i:i + 1 + sizes[tag]]
            i += 1 + sizes[tag]
        index += 2 if tag in (5, 6) else 1
    out += data[i:]
    return bytes(out)


def patch_plugin():
    src = os.path.join(target, 'kae', 'kotlin-android-extensions.jar')
    dst = os.path.join(target, 'kae', 'kotlin-android-extensions-unshaded.jar')
    with zipfile.ZipFile(src) as zin, zipfile.ZipFile(dst, 'w', zipfile.ZIP_DEFLATED) as zout:
        for item in zin.infolist():
            data = zin.read(item.filename)
            if item.filename.endswith('.class'):
                data = relocate(data)
            zout.writestr(item, data)


if __name__ == '__main__':
    os.makedirs(classes, exist_ok=True)
    aapt(unpack_aars())
    patch_plugin()
